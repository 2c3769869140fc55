/*
 * Runs the settings screen, routing each row's click through onClick. On open, newVersion(0)
 * quietly asks the server for the latest version and shows either the update badge or the
 * installed version label. The update row runs the same check with type 1, which also shows a
 * dialog or toast. The cache row opens a confirmation dialog whose OK button calls logOut, which
 * deletes the account through the API and then calls signOutOrLogOut. signOutOrLogOut clears the
 * stored session keys first, then opens the login screen, then has ActivityManager finish
 * activities.
 */
package com.gartetro.wukongshipin.ui.activity

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.shape.view.ShapeTextView
import com.hjq.widget.view.SwitchButton
import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.aop.SingleClick
import com.gartetro.wukongshipin.app.AppActivity
import com.gartetro.wukongshipin.ext.request
import com.gartetro.wukongshipin.ext.withScope
import com.gartetro.wukongshipin.http.RetrofitManager
import com.gartetro.wukongshipin.http.api.ApiService
import com.gartetro.wukongshipin.manager.ActivityManager
import com.gartetro.wukongshipin.other.AppConfig
import com.gartetro.wukongshipin.ui.dialog.UpdateDialog
import com.gartetro.wukongshipin.utils.AppInfoUtils
import com.gartetro.wukongshipin.utils.HmacSha256Util
import com.gartetro.wukongshipin.utils.MMKVUtil
import com.gartetro.wukongshipin.utils.getPrivacyAgreement
import com.gartetro.wukongshipin.utils.getUserAgreement

class SettingWuKongActivity : AppActivity(), SwitchButton.OnCheckedChangeListener {

    /**
     * Nullable and set through safe calls, so a layout without these ids leaves the version
     * display unchanged instead of crashing. stUpdater is shown when a newer version exists, and
     * tvUpdater is shown otherwise.
     */
    private val stUpdater: ShapeTextView? by lazy { findViewById(R.id.stUpdater) }
    private val tvUpdater: TextView? by lazy { findViewById(R.id.tvUpdater) }
    /**
     * Built on first use, which is the initData version check.
     */
    private val apiService: ApiService by lazy { RetrofitManager.getService(ApiService::class.java) }
    override fun getLayoutId(): Int {
        return R.layout.setting_wukong_activity
    }

    val HOST: String = "http://www.host.example/"

    override fun initView() {
        // Only these ids reach onClick, so a new row needs its id added here as well as a branch
        // in the when.
        setOnClickListener(
            R.id.sb_setting_update,
            R.id.sb_setting_agreement,
            R.id.sb_setting_about,
            R.id.sb_setting_connect,
            R.id.sb_setting_exit,
            R.id.sb_setting_user_agreement,
            R.id.sb_setting_cache
        )
    }

    override fun initData() {
        // Type 0 is the silent check: it shows no dialog and no toast, and never shows an error,
        // but it still switches the badge or label.
        newVersion(0)
    }


    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.sb_setting_about -> {
                // 关于
                startActivity(AboutActivity::class.java)
            }

            R.id.sb_setting_agreement -> {
                // 隐私协议
                BrowserActivity.start(this, getPrivacyAgreement())
            }

            R.id.sb_setting_user_agreement -> {
                // 用户协议
                BrowserActivity.start(this, getUserAgreement())
            }

            R.id.sb_setting_connect -> {
                // 联系我们
            }

            R.id.sb_setting_exit -> {
                // 退出
                signOutOrLogOut()
            }

            R.id.sb_setting_update -> {
                // 更新
                newVersion(1)
            }

            R.id.sb_setting_cache -> {

                // Cancelable and outside-touch cancel are both off, so only the close, OK or No
                // buttons dismiss the dialog.
                BaseDialog.Builder(this)
                    .setContentView(R.layout.logout_on_dialog)
                    .setAnimStyle(AnimAction.ANIM_SCALE)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setOnClickListener(
                        R.id.ivClose,
                        BaseDialog.OnClickListener<ImageView> { dialog, button -> dialog?.dismiss() })
                    .setOnClickListener(
                        R.id.btn_dialog_custom_ok,
                        BaseDialog.OnClickListener<Button> { dialog, button ->
                            logOut()
                            // logOut only launches the request, so the dialog closes at once,
                            // before the server answers.
                            dialog?.dismiss()
                        })
                    .setOnClickListener(
                        R.id.btn_dialog_custom_no,
                        BaseDialog.OnClickListener<Button> { dialog, button -> dialog?.dismiss() })
                    .show()

            }

            else -> {}
        }
    }

    /**
     * 注销账号
     */
    fun logOut() {
        // Sign-out runs only after deleteAccount returns without failing. On failure the message
        // is shown and the user stays signed in on this screen.
        withScope(block = {
            val bean = request {
                apiService.deleteAccount(MMKVUtil.getAccessToken())
            }
            toast("提交成功")
            //退出登录
            signOutOrLogOut()
        }, fail = {
            ToastUtils.showLong(it.message)
            it.printStackTrace()
        })
    }

    /**
     * 退出登录
     */
    fun signOutOrLogOut() {

        // The keys are cleared before navigation, so the login screen starts without the stored
        // token. Any request made after this reads no access token.
        MMKV.defaultMMKV().removeValueForKey("notShow")
        MMKV.defaultMMKV().removeValueForKey("accessToken")
        MMKV.defaultMMKV().removeValueForKey("map_login")
        MMKV.defaultMMKV().removeValueForKey("isNewUser")

        // Order matters: the login screen is started before ActivityManager is asked to finish
        // activities, with LogWechatActivity's class passed as the argument.
        startActivity(LogWechatActivity::class.java)

        ActivityManager.getInstance()
            .finishAllActivities(LogWechatActivity::class.java)

    }

    /**
     * Type 1 means the user tapped update, and only then are dialogs and toasts shown. Type 0 only
     * changes the version views.
     */
    fun newVersion(type: Int) {
        withScope(block = {
            val bean = request {
                apiService.appVersionUpdate(HmacSha256Util.sign(""))
            }
            if (bean.updateVersionNo > AppInfoUtils.getAppVersionCode(this@SettingWuKongActivity)) {
                //证明有新版本 , 执行新版本升级
                if (type == 1) {
                    // Only type "0" gives an optional update, and every other value, including
                    // null, forces the update. For example, a server updateVersionNo of 12 against
                    // an installed code of 11 shows the dialog, while 11 against 11 goes to the
                    // else branch.
                    if (bean.type == "0") {
                        UpdateDialog.Builder(this@SettingWuKongActivity)
                            .setVersionName(bean.versionName)
                            .setForceUpdate(false)
                            .setUpdateLog(bean.description)
                            .setDownloadUrl(bean.downloadLink)
                            .setFileMd5("")
                            .show()
                    } else {
                        UpdateDialog.Builder(this@SettingWuKongActivity)
                            .setVersionName(bean.versionName)
                            .setForceUpdate(true)
                            .setUpdateLog(bean.description)
                            .setDownloadUrl(bean.downloadLink)
                            .setFileMd5("")
                            .show()
                    }
                }

                // Runs for both types, so the badge appears even after the silent check on open.
                stUpdater?.visibility = View.VISIBLE
                tvUpdater?.visibility = View.GONE

            } else {
                if (type == 1) {
                    toast(R.string.update_no_update)
                }
                stUpdater?.visibility = View.GONE
                tvUpdater?.visibility = View.VISIBLE
                // Shows the installed name prefixed with "V", for example "V" plus "1.2.0" gives
                // "V1.2.0".
                tvUpdater?.text = "V" + AppConfig.getVersionName()
            }
        }, fail = {
            if (type == 1) {
                // Errors are shown only for a user-triggered check. The silent check just logs the
                // stack trace.
                toast(it.message)
            }
            it.printStackTrace()
        })
    }

    override fun onCheckedChanged(button: SwitchButton, checked: Boolean) {
        toast(checked)
    }


}
