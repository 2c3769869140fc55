/*
 * Handles WeChat SDK callbacks for sign-in. onCreate and onNewIntent each pass the incoming intent
 * to a newly created IWXAPI, with this activity as the handler. onResp turns the response into
 * either a warning tip or, for a successful SendAuth.Resp, its code posted on the LiveEventBus
 * channel "authorization".
 */
package com.gartetro.wukongshipin.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.weixin.view.WXCallbackActivity
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.ui.dialog.TipsDialog

/**
 * Subclasses WXCallbackActivity and also implements IWXAPIEventHandler itself, so the overrides
 * below handle the SDK's requests and responses.
 */
class WXEntryActivity : WXCallbackActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onResp closes this screen, after its tip when it shows one.
        if (!WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        // setIntent is not called, so getIntent keeps returning the first intent; only the new
        // intent is handled here.
        super.onNewIntent(intent)
        // onResp closes this screen, after its tip when it shows one.
        if (!WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(intent, this)) finish()
    }

    /**
     * Requests from WeChat are ignored; only responses are acted on.
     */
    override fun onReq(baseReq: BaseReq?) {

    }

    override fun onResp(baseResp: BaseResp?) {
        // A null response does nothing at all, not even finish, so the activity stays open.
        if (baseResp != null) {
            when (baseResp.errCode) {
                // The denial and cancel branches return early so the finish below does not close
                // the screen while their tip is showing.
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    TipsDialog.Builder(this).setIcon(R.drawable.tips_warning_ic)
                        .setMessage("授权被拒绝")
                        .setOnClosed { finish() }
                        .show()
                    return
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    TipsDialog.Builder(this).setIcon(R.drawable.tips_warning_ic)
                        .setMessage("用户取消授权")
                        .setOnClosed { finish() }
                        .show()
                    return
                }
                // An ERR_OK response that is not a SendAuth.Resp posts nothing and just reaches
                // finish; any other error code also finishes without a tip.
                BaseResp.ErrCode.ERR_OK -> if (baseResp is SendAuth.Resp) {
                    val authorizationCode = baseResp.code
                    Log.d("WuKong_csj", "onResp:code " + baseResp.code)
                    LiveEventBus.get<String>("authorization", String::class.java).post(authorizationCode)
                }
            }
            finish()
        }
    }
}
