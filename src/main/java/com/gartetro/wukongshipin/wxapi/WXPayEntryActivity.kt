/*
 * Handles WeChat SDK callbacks for payment. onCreate builds an IWXAPI from the companion's wxAPPID
 * and keeps it in api, and onNewIntent reuses that instance, so onCreate must run first. onResp
 * sorts by errCode and type: codes other than 0 and -2 show a failure tip; type 5 with code 0
 * shows a completion tip and posts "y" on the channel "finish"; type 5 with -2 also shows the
 * failure tip. Each tip closes the activity when dismissed; every other case finishes at once.
 */
package com.gartetro.wukongshipin.wxapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.ui.dialog.TipsDialog

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Set once in onCreate; onNewIntent dereferences it with !!.
     */
    private var api: IWXAPI? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, wxAPPID)
        if (api != null) {
            api!!.handleIntent(intent, this)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Makes getIntent return the latest intent, not the one the activity started with.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}
    override fun onResp(resp: BaseResp) {
        showText("onPayFinish, errCode = ${resp.errCode}")
        // Example: errCode -1 fails both checks, shows the failure tip and returns before type is
        // looked at; errCode 0 or -2 goes on to the type check.
        if (resp.errCode != 0 && resp.errCode != -2) {
            Log.d(TAG, "onResp: " + resp.errCode)
            TipsDialog.Builder(this).setIcon(R.drawable.tips_error_ic)
                .setMessage("支付失败")
                .setOnClosed { finish() }
                .show()
            return
        }
        // showText only writes to Log.d under TAG; nothing is shown on screen.
        showText("onPayFinish, errCode = " + resp.type + "==5" + resp.errCode)
        if (resp.type == 5) {
            if (resp.errCode == 0) {
                TipsDialog.Builder(this).setIcon(R.drawable.tips_finish_ic)
                    .setMessage("支付完成")
                    .setOnClosed { finish() }
                    .show()
                // The post runs right after show(), so observers of "finish" get "y" while the tip
                // is still on screen, not when it closes.
                LiveEventBus.get<String>("finish", String::class.java).post("y")
                return
            } else if (resp.errCode == -2) {
                TipsDialog.Builder(this).setIcon(R.drawable.tips_error_ic)
                    .setMessage("支付失败")
                    .setOnClosed { finish() }
                    .show()
                return
            }
        }
        // Without a tip the screen closes at once; a tip closes it when it goes.
        finish()
    }

    private fun showToast(context: Context, info: String?) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show()
        // Log不能有空
        Log.d(TAG, info)
    }

    companion object {
        private const val TAG = "WXPayEntryActivity"

        /**
         * A mutable var read in onCreate; changing it affects only activities created afterwards.
         */
        var wxAPPID = "YOUR_WECHAT_APP_ID"

        fun showText(info: String?) {
            // A null info throws NullPointerException at !! before anything is logged.
            Log.d(TAG, info!!)
        }
    }
}
