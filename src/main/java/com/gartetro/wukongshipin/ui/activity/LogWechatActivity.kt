package com.gartetro.wukongshipin.ui.activity

import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppActivity
import com.gartetro.wukongshipin.ext.request
import com.gartetro.wukongshipin.ext.withScope
import com.gartetro.wukongshipin.http.RetrofitManager
import com.gartetro.wukongshipin.http.api.ApiService
import com.gartetro.wukongshipin.utils.HmacSha256Util
import com.gartetro.wukongshipin.utils.MMKVUtil

/**
 * 微信登录：授权码由 WXEntryActivity 通过 "authorization" 送回，再换取 accessToken
 */
class LogWechatActivity : AppActivity() {

    private val apiService: ApiService by lazy { RetrofitManager.getService(ApiService::class.java) }

    override fun getLayoutId(): Int = R.layout.log_wechat_activity

    override fun initView() {
        setOnClickListener(R.id.btn_login_wechat)
    }

    override fun initData() {
        LiveEventBus.get("authorization", String::class.java).observe(this, { code -> login(code) })
    }

    override fun onClick(view: View) {
        if (view.id == R.id.btn_login_wechat) {
            WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
                .sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo"; state = "wukong_login" })
        }
    }

    private fun login(code: String) {
        withScope({
            val accessToken = MMKV.defaultMMKV().getString("accessToken", "").toString()
            val bizContent = Gson().toJson(mapOf("code" to code))
            // 签名与 saveAdLog 相同：token + bizContent
            val bean = request { apiService.wxLogin(accessToken, HmacSha256Util.sign(accessToken + bizContent), bizContent) }
            MMKVUtil.putToken(bean.accessToken)
            MMKV.defaultMMKV().putString("map_login", "y")
            MMKV.defaultMMKV().putBoolean("isNewUser", bean.register)
            MMKV.defaultMMKV().putBoolean("isOneLogin", true)
            startActivity(Intent(this@LogWechatActivity, HomeActivity::class.java).putExtra("register", bean.register))
            // 首页已在栈中时只走 onNewIntent，新用户奖励由 "signInfo" 触发
            LiveEventBus.get("signInfo", Boolean::class.java).post(bean.register)
            finish()
        }, { toast(it.message) })
    }
}
