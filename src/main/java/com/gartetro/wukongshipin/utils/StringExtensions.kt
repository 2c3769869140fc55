/*
 * Gives app-wide helpers for BigDecimal formatting and coin conversion, timestamp formatting, the
 * two agreement URLs and a label for the current network. @file:JvmName makes Java callers reach
 * these top-level functions as static methods of StringExtKt. Each agreement URL joins HOST, the
 * app's package name and a fixed path. getNetworkType reads the connection through
 * NetworkCapabilities on Android 10 and later and through NetworkInfo before that. It then maps
 * the telephony network type to a generation label.
 */
@file:JvmName("StringExtKt")

package com.gartetro.wukongshipin.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.gartetro.wukongshipin.app.AppApplication
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

/**
 *  BigDecimal 转换为String类型字符串 去掉小数点后多余的0
 */
fun BigDecimal.toPlainStringWithMsg(): String {
    // For example, 1.500 becomes "1.5" and 1000 becomes "1000". stripTrailingZeros alone would
    // turn 1000 into 1E+3, and toPlainString writes it back without an exponent.
    return stripTrailingZeros().toPlainString() // 转换为字符串并去掉后面的0
}

/**
 *  BigDecimal 乘以 10000 换算金币
 */
fun BigDecimal.convertToCoins(): BigDecimal {
    // The result's scale is the sum of both scales, so 0.25 gives 2500.00. Pass it through
    // toPlainStringWithMsg to get "2500".
    return multiply(BigDecimal("10000"))
}

/**
 *  Long 当前系统时间戳转换成 yyyy-MM-dd HH:mm
 */
fun Long.toFormattedDateTime(): String {
    val formattedDateTime = "yyyy-MM-dd HH:mm"
    // A new formatter per call, using the default locale and time zone. Seconds are dropped, so
    // times within the same minute give the same text.
    val formatter = SimpleDateFormat(formattedDateTime)
    val formattedTime = formatter.format(Date(this))
    return formattedTime
}


/**
 * Ends in a slash, so the package name is appended straight after it.
 */
val HOST = "http://www.app-host.example/"

//隐私协议
fun getPrivacyAgreement(): String {
    // The package name comes from AppInfoUtils for the application context, between HOST and the
    // fixed path.
    return HOST + AppInfoUtils.getAppPackageName(
        AppApplication.getAppContext()
    ) + "/privacyAgreement"
}

//用户协议
fun getUserAgreement(): String {
    return HOST + AppInfoUtils.getAppPackageName(
        AppApplication.getAppContext()
    ) + "/userAgreement"
}


/**
 * Returns "未开权限" when READ_PHONE_STATE is not granted, otherwise a Wi-Fi label or a 2G to 5G label
 * for cellular. With no active network, null capabilities or any exception, it returns the
 * starting value "WIFI".
 */
fun getNetworkType(context: Context): String {
    var networkType = "WIFI"
    // Android 6.0 以上动态权限申请：READ_PHONE_STATE
    if (ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_PHONE_STATE
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        return "未开权限"
    }
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val network = connectivityManager.getActiveNetwork()
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    networkType = "Wi-Fi"
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    // 移动网络
                    val telephonyManager =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    if (ActivityCompat.checkSelfPermission(
                            context,
                            Manifest.permission.READ_PHONE_STATE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return "WIFI"
                    }
                    // Example: NETWORK_TYPE_HSPAP gives "3G" and NETWORK_TYPE_LTE gives "4G".
                    when (telephonyManager.dataNetworkType) {
                        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> networkType =
                            "2G"

                        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> networkType =
                            "3G"

                        TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> networkType =
                            "4G"

                        else -> networkType = "5G"
                    }
                }
            }
        } else {
            @Suppress("DEPRECATION") val networkInfo =
                connectivityManager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    networkType = "WIFI"
                } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    val telephonyManager =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // Same mapping as the newer branch, read through the older networkType
                    // property.
                    when (telephonyManager.networkType) {
                        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> networkType =
                            "2G"

                        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> networkType =
                            "3G"

                        TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> networkType =
                            "4G"

                        else -> networkType = "5G"
                    }
                }
            }
        }
    } catch (e: Exception) {
        // A SecurityException from a telephony read, like any other exception, ends here.
        networkType = "WIFI"
    }
    return networkType
}
