/*
 * Runs the launch screen: it labels the build type, gates the first launch behind a consent
 * dialog, then asks the server whether the client's IP passes before opening
 * MediationSplashActivity. Whether the dialog appears is decided by the MMKV flag
 * "isFirstInstall", which defaults to true and is set to false only by the agree button. The
 * dialog's four buttons share one click timestamp for debouncing. Both launch paths meet in
 * ipCheckIp, whose success branch also runs two emulator checks that must both match to block
 * entry.
 */
package com.gartetro.wukongshipin.ui.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.umeng.UmengClient
import com.hjq.widget.view.SlantedTextView
import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppActivity
import com.gartetro.wukongshipin.csj.MediationSplashActivity
import com.gartetro.wukongshipin.ext.request
import com.gartetro.wukongshipin.ext.withScope
import com.gartetro.wukongshipin.http.RetrofitManager
import com.gartetro.wukongshipin.http.api.ApiService
import com.gartetro.wukongshipin.other.AppConfig
import com.gartetro.wukongshipin.utils.HmacSha256Util
import com.gartetro.wukongshipin.utils.getPrivacyAgreement
import com.gartetro.wukongshipin.utils.getUserAgreement
import java.util.Locale

class SplashActivity : AppActivity() {
    /**
     * Created lazily, so the Retrofit service is first built when ipCheckIp issues its request.
     */
    private val apiService: ApiService by lazy { RetrofitManager.getService(ApiService::class.java) }

    /**
     * Shared by all four dialog buttons, so a tap on any button within 500 ms of an accepted tap
     * on another is also dropped; starting at 0 lets the first tap through.
     */
    private var lastClickTime:Long = 0

    override fun getLayoutId(): Int {
        return R.layout.splash_activity
    }

    /**
     * Nullable lookup: if the layout has no such view, the label setup in initData is skipped.
     */
    private val debugView: SlantedTextView? by lazy { findViewById(R.id.iv_splash_debug) } // 倾斜的文本视图，用于显示调试信息

    override fun initView() {
    }

    private val alTtAdShow: FrameLayout? by lazy { findViewById(R.id.flip) }
    override fun initData() {
        debugView?.let {
            // 设置调试信息文本，转换为大写
            it.text = AppConfig.getBuildType().uppercase(Locale.getDefault())

            // 根据是否为调试模式显示或隐藏调试信息视图
            if (AppConfig.isDebug()) {
                it.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the label's space in the layout for release
                // builds.
                it.visibility = View.INVISIBLE
            }

        }

        // 检查应用是否首次安装
        if (MMKV.defaultMMKV().getBoolean("isFirstInstall", true)) {
            // 如果是首次安装，显示协议对话框
            Handler().postDelayed({ showAgreementDialog() }, 1300)
        } else {
            // 如果不是首次安装，直接进行IP检查
            ipCheckIp()
        }
    }

    private fun showAgreementDialog() {
        // 显示隐私政策和用户协议对话框
        BaseDialog.Builder<BaseDialog.Builder<*>>(this)
            .setContentView(R.layout.one_crash_dialog)
            .setAnimStyle(AnimAction.ANIM_SCALE)
            .setCanceledOnTouchOutside(false)//点击外部不可取消
            .setCancelable(false)//回退键不可取消
            .setOnClickListener(R.id.btn_dialog_custom_ok) { dialog, _ ->
                showDialog()
                // 处理“同意”按钮的点击事件
                val currentTime = System.currentTimeMillis()
                // Example: an accepted tap at 1000 ms, then another at 1300 ms gives 300 < 500, so
                // the second is ignored; a tap at 1600 ms gives 600 and is accepted.
                if (currentTime - lastClickTime < 500L) {
                    return@setOnClickListener
                }
                lastClickTime = currentTime
                dialog.dismiss()
                // 标记协议已同意

                MMKV.defaultMMKV().putBoolean("isFirstInstall", false)

                // Analytics are initialized here, after consent; on later launches this path is
                // not taken.
                UmengClient.init(application, AppConfig.isLogEnable(), AppConfig.getChannelId())
                MMKV.defaultMMKV().putString("isAgreePrivacy", "y")
                MMKV.defaultMMKV().putBoolean("isStartUp", true)

                // Continues the same flow a returning user gets straight from initData.
                ipCheckIp()
            }
            .setOnClickListener(R.id.btn_dialog_custom_no) { dialog, _ ->
                // 处理“拒绝”按钮的点击事件
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime < 500L) {
                    return@setOnClickListener
                }
                lastClickTime = currentTime

                // No flag is written, so the consent dialog appears again on the next launch.
                ActivityUtils.finishAllActivities()
            }
            .setOnClickListener(R.id.tvContext) { dialog, _ ->
                // 处理隐私政策的点击事件
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime < 500L) {
                    return@setOnClickListener
                }
                lastClickTime = currentTime

                // The dialog is not dismissed, so it is still showing on return from the browser
                // page.
                BrowserActivity.start(this, "${getPrivacyAgreement()}")
            }
            .setOnClickListener(R.id.tvAgreement) { dialog, _ ->
                // 处理用户协议的点击事件
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime < 500L) {
                    return@setOnClickListener
                }
                lastClickTime = currentTime

                BrowserActivity.start(this, "${getUserAgreement()}")
            }
            .show()
    }

    /**
     * 检查设备是否运行在Android模拟器上
     * @return 如果设备运行在模拟器上返回true，否则返回false
     */
    fun isRunningOnEmulator(): Boolean {
        // 检查Build.FINGERPRINT是否包含"generic"或"unknown"
        if (Build.FINGERPRINT.contains("generic") || Build.FINGERPRINT.contains("unknown")) {
            // Any single match returns true immediately; later checks run only when earlier ones
            // fail.
            return true
        }
        // 检查Build.MODEL是否包含"google_sdk"或"Emulator"
        if (Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")) {
            return true
        }

        // 检查Build.MODEL是否包含"Android SDK built for x86"
        return (Build.MODEL.contains("Android SDK built for x86"))
    }

    /**
     * 根据电池电压和温度判断设备是否呈现模拟器的电池特征
     *
     * @param context 上下文对象，用于获取电池状态的粘性广播
     * @return 电压和温度符合模拟器特征时返回true，否则返回false
     */
    fun isAdopt(context: Context): Boolean {
        // 创建一个过滤器，用于获取电池状态
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // 读取电池状态的粘性广播
        val intent = context.registerReceiver(null, filter)

        // 从intent中获取电池电压和温度信息
        var voltage: Int = 99999
        // 99999 acts as a sentinel that matches neither emulator pair checked below.
        var temperature: Int = 99999

        if (intent == null) {
            // With no sticky battery broadcast, both values remain 99999, so the method returns
            // false.
            temperature = voltage
        } else {
            // A missing extra keeps the 99999 default and so cannot trigger a match.
            voltage = intent.getIntExtra("voltage", voltage)// 获取电池电压
            temperature = intent.getIntExtra("temperature", temperature)// 获取电池温度
        }

        // 电压为0且温度为0，或电压为10000且温度为0时，视为模拟器特征
        if ((voltage == 0 && temperature == 0) || (voltage == 10000 && temperature == 0)) {
            return true
        }
        return false
    }

    /**
     * 检查IP地址并启动相关任务
     *
     * 此方法从MMKV存储中获取访问令牌（accessToken）并进行签名，
     * 然后向IP验证服务发送请求来验证IP地址。
     * 如果处于中国IP范围内且不是模拟器，则进入广告开屏页面。
     */
    fun ipCheckIp() {
        withScope({
            val result = request {
                val accessToken = MMKV.defaultMMKV().getString("accessToken", "").toString()
                // The signed text is the stored token followed by the literal text "null"; a
                // missing token yields an empty string before signing.
                val signature = HmacSha256Util.sign(accessToken + "null")
                apiService.ipCheck(accessToken, signature, null)
            }
            // This runs only on success. Failures go to the error block below, which hides the
            // loading dialog, shows the message for a long time and leaves the user on this page.
            hideDialog()
            if (result.chinaIp){
                // Both checks must be true to block; a device whose build strings match but whose
                // battery reports normal values still opens the ad screen.
                if (isRunningOnEmulator() && isAdopt(this@SplashActivity)){
                    toast("请使用真机访问")
                }else{
                    startActivity(MediationSplashActivity::class.java)
                }
            }else{
                toast("网络环境异常，无法打开app")
            }
        }, {
            hideDialog()
            ToastUtils.showLong(it.message)
            it.printStackTrace()
        })
    }

    override fun createStatusBarConfig(): ImmersionBar {
        // The non-null assertion throws if the base class returns no config; hideBar hides both
        // the status and navigation bars.
        return super.createStatusBarConfig()!!.hideBar(BarHide.FLAG_HIDE_BAR) // 隐藏状态栏和导航栏
    }

    /**
     * Left empty so back does nothing here, including while the consent dialog or IP check is in
     * progress.
     */
    override fun onBackPressed() {

    }

    /**
     * 非任务栈根且由桌面图标启动时直接关闭，避免重复打开启动页
     */
    override fun initActivity() {
        val intent = intent
        if (!isTaskRoot && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
            // Returning before super.initActivity() skips the base setup for this duplicate
            // instance.
            finish()
            return
        }
        super.initActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
