/*
 * Checks sign-in and payment results by acting as the WeChat app: wechat() starts one of the app's
 * wxapi callback screens with an error code and type as extras, then settles. The sign-in tests
 * check what the server and MMKV hold afterwards and what the okhttp logger received. The other
 * tests check the tips screen each answer shows and the screen left on top once the tips close.
 * The payment test also watches the "finish" bus channel for what each answer posts.
 */
package com.gartetro.wukongshipin

import android.content.Intent
import com.gartetro.wukongshipin.ui.activity.HomeActivity
import com.gartetro.wukongshipin.ui.activity.LogWechatActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val driver = AppDriver()

    @After
    fun stop() = driver.stop()

    /** The WeChat app answering the app: starts its callback [screen] with an answer of [errCode] (and [type]). */
    private fun wechat(screen: String, errCode: Int, type: Int = 1): AppDriver {
        val app = RuntimeEnvironment.getApplication()
        // The application context has no task of its own, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here; the extras carry the answer's type and error code.
        app.startActivity(Intent().setClassName(app, "${app.packageName}.wxapi.$screen").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("wx_type", type).putExtra("wx_err_code", errCode))
        return driver.settle()
    }

    @Test
    fun wechatLoginOpensHomeWithATokenTheServerKnows() {
        driver.login()
        assertTrue(driver.top is HomeActivity)
        val token = MMKV.defaultMMKV().getString("accessToken", "")!!
        // The stored token must be one the server issued, not just any non-empty string.
        assertTrue(driver.server.knows(token))
        assertTrue(MMKV.defaultMMKV().containsKey("map_login"))
    }

    @Test
    fun aBuildThatDoesNotLogKeepsTokensOutOfTheHttpLog() {
        val logged = mutableListOf<String>()
        // Collects every message sent to the okhttp3.OkHttpClient logger while login runs; the
        // handler is removed in finally so it cannot collect from later tests.
        val log = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        Logger.getLogger("okhttp3.OkHttpClient").addHandler(log)
        try { driver.login() } finally { Logger.getLogger("okhttp3.OkHttpClient").removeHandler(log) }
        // The whole log is the failure message, so a leaked token shows where it appeared.
        assertTrue(logged.joinToString("\n"), logged.none { "accessToken" in it })
    }

    @Test
    fun refusedOrCancelledAuthorisationShowsTipsAndStaysOnLogin() {
        driver.home().tap("imageView4").until { top is LogWechatActivity }
        wechat("WXEntryActivity", -4)
        assertEquals("授权被拒绝", driver.text("tv_tips_message"))
        // After 2100 ms the tips have closed and login is still on top; neither -4 nor -2 stores
        // map_login.
        driver.settle(2100)
        assertTrue(driver.top is LogWechatActivity)
        wechat("WXEntryActivity", -2)
        assertEquals("用户取消授权", driver.text("tv_tips_message"))
        driver.settle(2100)
        assertTrue(driver.top is LogWechatActivity)
        assertFalse(MMKV.defaultMMKV().containsKey("map_login"))
    }

    @Test
    fun paymentResultsShowTheirTips() {
        val finished = mutableListOf<String>()
        // The observer is registered before any payment answer, so it sees every post: only
        // errCode 0 posts "y", and -2 and -1 post nothing.
        LiveEventBus.get("finish", String::class.java).observeForever { finished += it }
        driver.home()
        wechat("WXPayEntryActivity", 0, 5)
        assertEquals("支付完成", driver.text("tv_tips_message"))
        assertEquals(listOf("y"), finished)
        driver.settle(2100)
        assertTrue(driver.top is HomeActivity)
        for (errCode in listOf(-2, -1)) {
            wechat("WXPayEntryActivity", errCode, 5)
            assertEquals("支付失败", driver.text("tv_tips_message"))
            driver.settle(2100)
        }
        assertEquals(listOf("y"), finished)
        assertTrue(driver.top is HomeActivity)
    }
}
