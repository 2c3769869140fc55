/*
 * Covers the sign-in page reached from the 赚钱 tab: the streak count, the tip color, signing today
 * with or without the double, and claiming streak milestones. signInPage sets the server's streak
 * and a last sign of yesterday before opening the page, so today is unsigned and the streak
 * continues. Milestone rows are clicked by index because each row carries the same ids.
 */
package com.gartetro.wukongshipin

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartetro.wukongshipin.ui.activity.SignInActivity
import com.gartetro.wukongshipin.utils.MMKVUtil
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val driver = AppDriver()

    @After
    fun stop() = driver.stop()

    /** A new user whose streak is [days] up to yesterday, on the sign-in page reached from the 赚钱 tab. */
    private fun signInPage(days: Int): AppDriver {
        driver.newUser().settle(500)
        driver.server.setUser(MMKVUtil.getAccessToken(), "signDays", days)
        // Yesterday keeps the streak going and leaves today's sign open, so tvSign starts enabled.
        driver.server.setUser(MMKVUtil.getAccessToken(), "lastSign", LocalDate.now().minusDays(1))
        return driver.tap("赚钱").until { find("imSign") != null }.tap("imSign")
            .until { top is SignInActivity && find("ivGetReward") != null }
    }

    private fun rows() = driver.view("rvSignTask") as RecyclerView
    private fun rowTexts() = (0 until rows().childCount).map { rows().getChildAt(it).findViewById<TextView>(R.id.tvSignDayTip).text.toString() }
    private fun milestone(i: Int) = driver.apply { rows().getChildAt(i).findViewById<android.view.View>(R.id.ivGetReward).performClick() }.settle()

    private fun adReports() = driver.server.adReports.map { JsonParser.parseString(it).asJsonObject }

    @Test
    fun pageShowsStreakSeasonAndOpenMilestones() {
        signInPage(5)
        assertEquals("5", driver.text("tvSignDayNum"))
        assertTrue(driver.view("tvSign").isEnabled)
        // A reached count is capped at its target, as in 3/3, while the others show the streak
        // against their day count.
        assertEquals(listOf("连续签到3天(3/3)", "连续签到10天(5/10)", "连续签到30天(5/30)", "连续签到365天(5/365)"), rowTexts())
        // Picks the expected color from today's month in four bands: 3-5, 6-8, 9-11, and December
        // to February.
        val season = when (LocalDate.now().monthValue) {
            in 3..5 -> R.color.color_FF9584
            in 6..8 -> R.color.color_AABA67
            in 9..11 -> R.color.color_CB9B54
            else -> R.color.color_8EC3FF
        }
        assertEquals(driver.top.getColor(season), (driver.view("tvSignTip1") as TextView).currentTextColor)
    }

    @Test
    fun signInTodayThenDoubleIt() {
        signInPage(5).tap("tvSign").until { find("看视频再领一份") != null }
        assertEquals("+600", driver.text("textView4"))
        // A person reads the reward first (the app shows at most one ad a second, by the clock).
        driver.settle(4000).tap("看视频再领一份").until { find("开心收下") != null }
        assertEquals("+600", driver.text("textView4"))
        driver.tap("开心收下").until { text("tvSignDayNum") == "6" }
        assertFalse(driver.view("tvSign").isEnabled)
        // Keeps only positions 4 and 5: each is reported twice, the sign's ad before the double's.
        assertEquals(listOf(4, 4, 5, 5), adReports().map { it.get("adPosition").asInt }.filter { it == 4 || it == 5 })
    }

    @Test
    fun closingTheSignRewardLoadsInterstitialAndRefreshes() {
        signInPage(0).tap("tvSign").until { find("放弃奖励") != null }
        assertEquals("+100", driver.text("textView4"))
        val before = adReports().size
        // Giving up the double still counts the sign: the day goes from 0 to 1 and the button
        // turns off. A report with adType 2 follows.
        driver.tap("放弃奖励").until { text("tvSignDayNum") == "1" }
        assertFalse(driver.view("tvSign").isEnabled)
        driver.until { adReports().drop(before).any { it.get("adType").asInt == 2 } }
    }

    @Test
    fun milestoneNotReachedSaysDaysMissing() {
        signInPage(5)
        milestone(1)
        assertEquals("连续签到10天可得", driver.text("textView7"))
        // At 5 of 10 days, the 10-day row names its reward and the 5 days missing.
        assertEquals("1", driver.text("textView4"))
        assertEquals("还差5天可领取", driver.text("textView9"))
        val before = adReports().size
        driver.tap("textView9")
        assertEquals("您仍需签到5天", ShadowToast.getTextOfLatestToast())
        // Tapping while short only toasts and sends no ad report.
        assertEquals(before, adReports().size)
    }

    @Test
    fun reachedMilestoneIsClaimedByAd() {
        signInPage(10)
        milestone(1)
        assertEquals("看视频领取", driver.text("textView9"))
        driver.tap("textView9").until { find("tvAmount") != null }
        assertEquals("1", driver.text("tvAmount"))
        // The claim's last report carries the milestone's id as a JSON string.
        assertEquals("{\"id\":\"2\"}", adReports().last().get("adPositionData").asString)
        driver.tap("tvConfirm").until { rowTexts().size == 3 }
        // The claimed 10-day row leaves the list, and the rows after it count 10 days.
        assertEquals(listOf("连续签到3天(3/3)", "连续签到30天(10/30)", "连续签到365天(10/365)"), rowTexts())
    }
}
