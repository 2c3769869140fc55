package com.gartetro.wukongshipin.utils

import android.content.Context
import android.net.wifi.WifiManager
import com.gartetro.wukongshipin.app.AppApplication

// Network facts: the type name of the current network and the Wi-Fi SSID.
object NetworkUtils {

    fun get(context: Context): NetType = NetType(AppInfoUtils.getNetWorkClass(context))

    /** The connected Wi-Fi SSID without quotes, or "". */
    fun getSSID(): String {
        val wifi = AppApplication.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val ssid = wifi.connectionInfo?.ssid.orEmpty()
        return if (ssid.length > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) ssid.substring(1, ssid.length - 1) else ""
    }

    /** Read both as `.typeName` and as `.getTypeName()` by callers. */
    class NetType(private val name: String) {
        @get:JvmName("typeNameValue")
        val typeName: String
            get() = name

        fun getTypeName(): String = name
    }
}
