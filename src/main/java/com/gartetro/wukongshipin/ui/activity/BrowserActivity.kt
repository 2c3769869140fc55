package com.gartetro.wukongshipin.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppActivity

// Web page screen (privacy policy, user agreement): a WebView showing the URL it is started with.
class BrowserActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_IN_URL = "url"

        fun start(context: Context, url: String) {
            val intent = Intent(context, BrowserActivity::class.java).putExtra(INTENT_KEY_IN_URL, url)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val webView: WebView? by lazy { findViewById(R.id.wv_browser_view) }

    override fun getLayoutId(): Int = R.layout.browser_activity

    override fun initView() {
        webView?.webViewClient = WebViewClient()
    }

    override fun initData() {
        webView?.loadUrl(intent.getStringExtra(INTENT_KEY_IN_URL).orEmpty())
    }
}
