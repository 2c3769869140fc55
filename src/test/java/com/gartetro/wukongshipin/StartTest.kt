/*
 * Covers the cold start: the splash screen, the privacy consent dialog and its stored answer, the
 * agreement pages, the region check and server errors, and the splash ad report. relaunch replaces
 * the driver with a new one over a fresh server while the app's stored state stays. This lets a
 * test check what a second launch does with the first launch's answer.
 */
package com.gartetro.wukongshipin

import android.webkit.WebView
import com.gartetro.wukongshipin.ui.activity.BrowserActivity
import com.gartetro.wukongshipin.ui.activity.HomeActivity
import com.gartetro.wukongshipin.ui.activity.SplashActivity
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wukongserver.WukongServer

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private var driver = AppDriver()
    private var other: WukongServer? = null

    @After
    fun stop() {
        driver.stop()
        other?.stop()
    }

    /** A new start from the launcher (the app's stored state stays), with a fresh server. */
    private fun relaunch(vararg ranges: String): AppDriver {
        driver.stop()
        driver = AppDriver(*ranges)
        return driver.launch()
    }

    @Test
    fun launcherShowsSplashWithAppResources() {
        driver.launch()
        assertTrue(driver.top is SplashActivity)
        assertTrue(driver.top.findViewById<android.view.View>(R.id.iv_splash_debug) != null)
        println(driver.screen())
    }

    @Test
    fun agreeingRecordsConsentAndTheSplashAdOpensHomeOnceAndLaterLaunchesSkipTheDialog() {
        // The dialog is not up within 900 ms of launch; it shows later.
        driver.launch().settle(900)
        assertNull(driver.find("btn_dialog_custom_ok"))
        driver.until { find("btn_dialog_custom_ok") != null }.tap("btn_dialog_custom_ok")
        assertFalse(MMKV.defaultMMKV().getBoolean("isFirstInstall", true))
        assertEquals("y", MMKV.defaultMMKV().getString("isAgreePrivacy", null))
        // The ad's close and the 10 s timeout both lead home: one home screen only.
        driver.until { top is HomeActivity }.settle(11000)
        assertEquals(1, driver.activities.count { it is HomeActivity })
        assertTrue(driver.top is HomeActivity)

        // With consent stored, a relaunch reaches home within 3000 ms.
        relaunch().until(3000) { top is HomeActivity }
    }

    @Test
    fun refusingClosesTheAppAndTheDialogShowsAgainNextLaunch() {
        driver.launch().until { find("btn_dialog_custom_no") != null }.tap("btn_dialog_custom_no")
        // Refusing finishes every activity. On relaunch the dialog comes back and isFirstInstall
        // still reads true.
        assertTrue(driver.activities.isEmpty())

        relaunch().until { find("btn_dialog_custom_ok") != null }
        assertTrue(MMKV.defaultMMKV().getBoolean("isFirstInstall", true))
    }

    @Test
    fun theDialogLinksOpenTheAgreements() {
        driver.launch().until { find("tvContext") != null }.tap("tvContext")
        assertTrue(driver.top is BrowserActivity)
        val page = { shadowOf(driver.top.findViewById<WebView>(R.id.wv_browser_view)).lastLoadedUrl }
        // The privacy link loads a URL ending in the package name and privacyAgreement.
        assertTrue(page().endsWith("/com.gartetro.wukongshipin/privacyAgreement"))
        // The dialog drops a tap within 500 ms of real time after the last; the driver sleeps 15 ms a step.
        driver.back().settle(1700).tap("tvAgreement")
        assertTrue(page().endsWith("/com.gartetro.wukongshipin/userAgreement"))
    }

    @Test
    fun regionCheckStopsOutsideTheRegionAndShowsServerErrors() {
        relaunch("10.0.0.0/8").until { find("btn_dialog_custom_ok") != null }.tap("btn_dialog_custom_ok")
            .until { toast() == "网络环境异常，无法打开app" }.settle(1000)
        assertTrue(driver.top is SplashActivity)

        // A server that refuses the app's sign: its message shows and the app stays.
        driver.server.stop()
        // A server on the same port with another key refuses the app's signed requests, and the
        // error text it returns is shown as a toast.
        other = WukongServer.start(driver.server.port(), "another-key")
        driver.launch().until { toast() == "签名错误" }.settle(1000)
        assertTrue(driver.top is SplashActivity)
    }

    @Test
    fun aFailedRegionCheckAfterAgreeingTakesTheLoadingDialogAway() {
        // With the ip check failing as HTTP 404, the loading dialog shown after agreeing must be
        // gone.
        driver.offline("login/ipCheck") {
            launch().until { find("btn_dialog_custom_ok") != null }.tap("btn_dialog_custom_ok")
                .until { toast()?.startsWith("HTTP 404") == true }
        }
        assertFalse((driver.top as SplashActivity).isShowDialog())
    }

    @Test
    fun loggedInSplashAdIsReportedWithItsEcpm() {
        driver.login()
        val before = driver.server.adReports.size
        driver.launch().until { top is HomeActivity }
        val splash = driver.server.adReports.drop(before).map { JsonParser.parseString(it).asJsonObject }
            .filter { it["adType"].asInt == 4 }
        // The splash ad (adType 4) sends types 0 then 1. ecpmFee is read as a BigDecimal and
        // printed without an exponent, so 120.5 compares as text.
        assertEquals(listOf(0, 1), splash.map { it["type"].asInt })
        assertEquals("120.5", splash[1]["ecpmFee"].asBigDecimal.toPlainString())
    }
}
