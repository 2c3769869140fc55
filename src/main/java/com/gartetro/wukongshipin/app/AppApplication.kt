package com.gartetro.wukongshipin.app

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.bytedance.sdk.dp.DPSdk
import com.gartetro.wukongshipin.manager.ActivityManager
import com.gartetro.wukongshipin.other.AppConfig
import com.hjq.toast.ToastUtils
import com.hjq.umeng.UmengClient
import com.tencent.mmkv.MMKV

// The app's Application: sets up storage, helpers and SDKs before any screen opens.
class AppApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        MMKV.initialize(this)
        Utils.init(this)
        ActivityManager.getInstance().init(this)
        ToastUtils.init(this)
        DPSdk.start()
        // Umeng starts here only once the user has agreed to the privacy policy (SplashActivity records it).
        if (MMKV.defaultMMKV().containsKey("isAgreePrivacy")) {
            UmengClient.init(this, AppConfig.isLogEnable(), AppConfig.getChannelId())
        }
    }

    companion object {
        private lateinit var instance: AppApplication

        /** Read both as a property and as a function by callers. */
        val appContext: Context
            @JvmName("appContextValue") get() = instance

        @JvmStatic
        fun getAppContext(): Context = instance
    }
}
