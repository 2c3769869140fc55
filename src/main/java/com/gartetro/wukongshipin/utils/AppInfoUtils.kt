package com.gartetro.wukongshipin.utils

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.pm.PackageInfoCompat
import com.gartetro.wukongshipin.app.AppApplication
import java.io.File

// Device and app facts sent with ad and reward reports.
object AppInfoUtils {

    /** The manifest meta-data "CHANNEL", or "official". */
    fun getChannel(): String {
        val context = AppApplication.getAppContext()
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("CHANNEL") ?: "official"
    }

    fun isCharge(context: Context): Boolean =
        (context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager).isCharging

    fun isRoot(): Boolean =
        listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { File(it).exists() }

    fun isVpnConnected(context: Context): Boolean =
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true

    /** "WIFI", "MOBILE" or "NONE". */
    fun getNetWorkClass(context: Context): String {
        val caps = capabilities(context) ?: return "NONE"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            else -> "NONE"
        }
    }

    fun getDeviceModel(): String = Build.MODEL

    /** Number of SIM slots whose card is ready. */
    fun getSimCardCount(context: Context): Int {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return (0 until tm.phoneCount).count { tm.getSimState(it) == TelephonyManager.SIM_STATE_READY }
    }

    fun getAppVersionCode(context: Context): Int =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()

    fun getAppPackageName(context: Context): String = context.packageName

    private fun capabilities(context: Context): NetworkCapabilities? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.getNetworkCapabilities(cm.activeNetwork)
    }
}
