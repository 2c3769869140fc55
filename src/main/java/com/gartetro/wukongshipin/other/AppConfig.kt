package com.gartetro.wukongshipin.other

import android.content.pm.ApplicationInfo
import com.blankj.utilcode.util.AppUtils
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppApplication
import com.gartetro.wukongshipin.utils.AppInfoUtils

// Build settings: debug flag, build type, channel, version and the API host.
object AppConfig {

    /** Read both as a property and as a function by callers. */
    @get:JvmName("debugState")
    val isDebug: Boolean
        get() = (AppApplication.getAppContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    @JvmStatic
    fun isDebug(): Boolean = isDebug

    val hostUrl: String
        get() = AppApplication.getAppContext().getString(R.string.host_url)

    @JvmStatic
    fun getBuildType(): String = if (isDebug) "debug" else "release"

    @JvmStatic
    fun isLogEnable(): Boolean = isDebug

    @JvmStatic
    fun getChannelId(): String = AppInfoUtils.getChannel()

    @JvmStatic
    fun getVersionName(): String = AppUtils.getAppVersionName()
}
