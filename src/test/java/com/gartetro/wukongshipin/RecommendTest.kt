/*
 * Covers the 追剧 feed tab: its drama info and reward line, the reward ad it runs as pages are
 * passed, and the screens it leads to. RecommendFragment and MediationRewardActivity are each also
 * run alone. feedTab creates a user and waits for the feed's title. feed() reaches the
 * DPWidgetFragment to jump pages directly, and feedAdReports keeps only the position 7 reports.
 */
package com.gartetro.wukongshipin

import android.app.Activity
import android.os.Looper
import android.text.TextUtils
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.bytedance.sdk.dp.DPWidgetFragment
import com.gartetro.wukongshipin.csj.MediationRewardActivity
import com.gartetro.wukongshipin.ui.activity.HomeActivity
import com.gartetro.wukongshipin.ui.activity.TheaterListActivity
import com.gartetro.wukongshipin.ui.fragment.RecommendFragment
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecommendTest {
    private val driver = AppDriver()

    @After
    fun stop() = driver.stop()

    /** A new user on the 追剧 tab, the feed playing its first drama. */
    private fun feedTab(): AppDriver = driver.newUser()
        .settle(500).tap("追剧").until { find("tvTitle")?.let { text("tvTitle") != "" } == true }

    /**
     * Looks one level into each top fragment's child fragments, and single throws unless exactly
     * one DPWidgetFragment is found.
     */
    private fun feed(): DPWidgetFragment = (driver.top as FragmentActivity).supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<DPWidgetFragment>().single()

    /** The types of the feed's ad reports (position 7) the server received, in order. */
    private fun feedAdReports(): List<Int> = driver.server.adReports.map { JsonParser.parseString(it).asJsonObject }
        .filter { it["adPosition"].asInt == 7 }.map { it["type"].asInt }

    @Test
    fun feedShowsPlayingDramaAndItsRewardAndExpandsDescription() {
        feedTab()
        assertEquals("外卖小哥的逆袭", driver.text("tvTitle"))
        assertEquals("第1集", driver.text("tvSetOne"))
        assertEquals("· 60集全", driver.text("tvSetTwo"))
        assertEquals("送外卖的他意外继承百亿家产，却选择隐藏身份。", driver.text("textView13"))
        // 59 episodes left × 0.4 yuan, whole yuan, 10000 coins a yuan.
        assertEquals("看完本剧最高得230000金币(约23元)", driver.text("tvReward"))
        val desc = driver.view("textView13") as TextView
        driver.tap("tvClose")
        // Expanding lifts the line limit to Int.MAX_VALUE, and collapsing returns to 2 lines cut
        // at the end.
        assertEquals("收起" to Int.MAX_VALUE, driver.text("tvClose") to desc.maxLines)
        driver.tap("tvClose")
        assertEquals(Triple("展开", 2, TextUtils.TruncateAt.END), Triple(driver.text("tvClose"), desc.maxLines, desc.ellipsize))
        driver.swipe("fl_container", up = true)
        assertEquals("隐藏的总裁" to "· 80集全", driver.text("tvTitle") to driver.text("tvSetTwo"))
        // 隐藏的总裁 has 79 episodes left: 79 × 0.4 = 31.6 yuan, cut to 31 whole yuan, which is 310000
        // coins.
        assertEquals("看完本剧最高得310000金币(约31元)", driver.text("tvReward"))
    }

    @Test
    // The ad code spaces its shows by the clock (1 s), which must be the app's clock here.
    @Config(instrumentedPackages = ["com.gartetro.wukongshipin.utils"])
    fun everyThirdPageButTheFirstRunsTheRewardAdOnce() {
        feedTab()
        // Two swipes reach pages 1 and 2 and send no feed ad. The third reaches page 3, whose ad
        // sends types 0 then 1.
        driver.swipe("fl_container", up = true).swipe("fl_container", up = true).settle(2000)
        assertEquals(listOf<Int>(), feedAdReports())
        driver.swipe("fl_container", up = true).until { feedAdReports().size == 2 }.settle(2000)
        assertEquals(listOf(0, 1), feedAdReports())
        // Leaving page 3 and coming back adds no report, so each page runs its ad once. Page 6
        // then sends the next pair.
        feed().scrollTo(0)
        feed().scrollTo(3)
        driver.settle(3000)
        assertEquals(listOf(0, 1), feedAdReports())
        feed().scrollTo(6)
        driver.until { feedAdReports().size == 4 }
        assertEquals(listOf(0, 1, 0, 1), feedAdReports())
    }

    @Test
    fun watchAllOpensTheDramaBalanceShowsOnResumeWithdrawSwitchesTab() {
        feedTab()
        // Coins change after the feed has loaded, so the new balance shows only once home reads it
        // again on resume.
        driver.server.setUser(MMKV.defaultMMKV().getString("accessToken", ""), "coins", 12345L)
        driver.tap("tvWatchAll").until { top is TheaterListActivity }
        // The player gets the feed drama's id 1001 and type 1 as extras.
        assertEquals(1001L to 1, driver.top.intent.getLongExtra("id", 0) to driver.top.intent.getIntExtra("type", 0))
        driver.back().tap("狠心离开").until { top is HomeActivity }.until { text("tvBalance") == "12345" }
        assertEquals("≈1.23元", driver.text("tvMoney"))
        driver.tap("ivWithdrawal")
        // The withdraw button moves the home pager to its fourth page, index 3.
        assertEquals(3, driver.top.findViewById<ViewPager>(R.id.vp_home_pager).currentItem)
    }

    @Test
    fun recommendFragmentRequestsTheRecommendedDramas() {
        driver.home()
        val fragments = (driver.top as FragmentActivity).supportFragmentManager
        // Attached straight to the activity's content view, and its request answers with the toast
        // 请求成功.
        fragments.beginTransaction().add(android.R.id.content, RecommendFragment.newInstance()).commitNow()
        driver.settle()
        assertEquals("请求成功", ShadowToast.getTextOfLatestToast())
        // Left before the answer came: the answer shows nothing.
        val left = RecommendFragment.newInstance()
        fragments.beginTransaction().add(android.R.id.content, left).commitNow()
        // Removed before the looper runs, so the answer arrives after the fragment is gone. The
        // toast is reset first, so any toast from that answer would show.
        fragments.beginTransaction().remove(left).commitNow()
        ShadowToast.reset()
        driver.settle()
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rewardActivityPlaysTheAdAndReturnsItsResult() {
        val activity = Robolectric.buildActivity(MediationRewardActivity::class.java).setup().get()
        // One second of main looper time lets the ad play and the activity finish with RESULT_OK
        // and the ad's extras.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals(listOf("103000001", "120.5"), listOf(result.getStringExtra("mMediaId"), result.getStringExtra("ecpm")))
        assertEquals(listOf(1, 1, 1), listOf("adType", "finishPlay", "sendRewards").map { result.getIntExtra(it, 0) })
    }
}
