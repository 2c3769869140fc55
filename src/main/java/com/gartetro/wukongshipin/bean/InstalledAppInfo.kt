package com.gartetro.wukongshipin.bean

import com.gartetro.wukongshipin.app.AppApplication
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Stores the installed apps' package names, comma-separated, under MMKV "appInfoList". */
suspend fun getInstalledAppInfoAsync(): Unit = withContext(Dispatchers.IO) {
    val packages = AppApplication.getAppContext().packageManager.getInstalledPackages(0)
    MMKV.defaultMMKV().putString("appInfoList", packages.joinToString(",") { it.packageName })
}
