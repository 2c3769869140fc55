package com.gartetro.wukongshipin

import android.Manifest
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import com.gartetro.wukongshipin.ui.activity.HomeActivity
import com.gartetro.wukongshipin.ui.activity.InformationActivity
import com.gartetro.wukongshipin.ui.activity.LogWechatActivity
import com.gartetro.wukongshipin.ui.activity.ShortPlayActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContentTaskTest {
    private val driver = AppDriver()

    @After
    fun stop() = driver.stop()

    /** A new user on the 赚钱 tab: round 1 is reading news (imGkDj) and watching short dramas (imGkZx). */
    private fun makeMoneyTab(): AppDriver = driver.newUser()
        .settle(500).tap("赚钱").until { content(R.id.tvTaskTwoContent).startsWith("今日累计") }

    private fun content(id: Int): String = driver.top.findViewById<TextView>(id).text.toString()

    /** Scrolls [view] on screen, as a person would. */
    private fun reveal(view: View): View {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        driver.settle()
        return view
    }

    /** The title of the daily welfare row named [name]. */
    private fun welfareTitle(name: String): TextView = driver.all(driver.top.window.decorView)
        .filterIsInstance<TextView>().first { it.id == R.id.tvTaskOneName && it.text.startsWith(name) }

    /** The round task's news button, the location permission granted, up to the news shown. */
    private fun news(): AppDriver {
        reveal(makeMoneyTab().top.findViewById(R.id.imGkDj))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        return driver.tap("imGkDj").until { top is InformationActivity && find("资讯 1") != null }
    }

    /** The round task's drama button, up to the dramas shown. */
    private fun dramas(): AppDriver {
        reveal(makeMoneyTab().top.findViewById(R.id.imGkZx))
        return driver.tap("imGkZx").until { top is ShortPlayActivity && find("短剧 1") != null }
    }

    @Test
    fun readingNewsCountsCappedSecondsForTheRoundTask() {
        news().tap("资讯 1")
        assertTrue(MMKV.defaultMMKV().getString("uuid", "")!!.matches(Regex("[0-9a-f]{16}")))
        // 20 s on the page count 10 s, plus one per impression (the news view reports one of content, one of ads),
        // five for the tapped item and one for the landing page it opens.
        driver.settle(20000).back().until { top is HomeActivity }
        driver.until { content(R.id.tvTaskOneContent) == "今日累计18秒" }
    }

    @Test
    fun newsRefusedOnceOpensWhenAllowedOnTheNextAsk() {
        reveal(makeMoneyTab().top.findViewById(R.id.imGkDj))
        driver.tap("imGkDj").until { find("去开启") != null }.tap("去开启").until { permissionRequest != null }.answer(false)
        driver.settle(1700).tap("imGkDj").until { find("去开启") != null }.tap("去开启").until { permissionRequest != null }.answer(true)
            .until { top is InformationActivity && find("资讯 1") != null }
    }

    @Test
    fun watchingShortDramasCountsForTheRoundTask() {
        dramas().settle(5000)
        val seconds = (driver.top as ShortPlayActivity).seconds
        assertTrue(seconds >= 5)
        driver.back().until { top is HomeActivity }
        driver.until { content(R.id.tvTaskTwoContent) == "今日累计${seconds}秒" }
    }

    @Test
    fun watchingFromTheWelfareRowCountsForItsTwentyMinutes() {
        makeMoneyTab()
        driver.server.setUser(MMKV.defaultMMKV().getString("accessToken", ""), "bonusSec", 1195)
        reveal((welfareTitle("看20分钟短剧").parent.parent as View).findViewById(R.id.imView)).performClick()
        driver.settle().until { top is ShortPlayActivity && find("短剧 1") != null }.settle(6000)
        driver.back().until { top is HomeActivity }
        driver.until { welfareTitle("看20分钟短剧").text == "看20分钟短剧(20/20分钟)" }
        assertEquals("今日累计0秒", content(R.id.tvTaskTwoContent))
    }

    @Test
    fun refusedNewsReportStillClosesThePage() {
        news()
        driver.server.expireSessions()
        // The page closes all the same, and the expired session leads to the login screen.
        driver.back().until { top is LogWechatActivity }
    }

    @Test
    fun refusedDramaReportStillClosesThePage() {
        dramas()
        driver.server.expireSessions()
        driver.back().until { top is LogWechatActivity }
    }
}
