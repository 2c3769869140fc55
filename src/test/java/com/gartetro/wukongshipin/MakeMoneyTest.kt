/*
 * Drives the app's 赚钱 tab under Robolectric through an AppDriver whose fake server holds the user
 * record and keeps every ad report body. makeMoneyTab creates the user, seeds fields of that
 * record, and only then opens the tab, so the tab's first load already sees the seeded values.
 * Lower cards are reached with scrollTo. Welfare rows are read from the list's laid-out children
 * after that scroll.
 */
package com.gartetro.wukongshipin

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.gartetro.wukongshipin.ui.activity.LogWechatActivity
import com.gartetro.wukongshipin.ui.activity.SignInActivity
import com.gartetro.wukongshipin.utils.MMKVUtil
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class MakeMoneyTest {
    private val driver = AppDriver()

    @After
    fun stop() = driver.stop()

    /** A new user on the 赚钱 tab, the server's record first given [user] (field to value). */
    private fun makeMoneyTab(vararg user: Pair<String, Any>): AppDriver {
        // newUser must run first, because the overrides are addressed by the access token read
        // back from MMKVUtil afterwards.
        driver.newUser().settle(500)
        user.forEach { (field, value) -> driver.server.setUser(MMKVUtil.getAccessToken(), field, value) }
        // find returns null while the card is absent, which makes the check false. The wait ends
        // only once the task name has non-empty text, meaning the tab's data has arrived.
        return driver.tap("赚钱").until { find("tvTaskOneName")?.let { text("tvTaskOneName") != "" } == true }.settle(500)
    }

    /** The mipmap an image button shows. */
    private fun image(view: View) = shadowOf((view as ImageView).drawable).createdFromResId

    private fun page() = driver.view("nestedScrollView") as NestedScrollView

    /** Scrolls the page, as a person does, until the view [name] is at its top. */
    private fun scrollTo(name: String): View {
        val a = IntArray(2)
        val b = IntArray(2)
        driver.top.findViewById<View>(driver.top.resources.getIdentifier(name, "id", driver.top.packageName)).getLocationInWindow(a)
        page().getLocationInWindow(b)
        // Scrolls by the vertical gap between the view and the page's top. For example, a view at
        // window y 1800 under a page at y 200 scrolls the page by 1600 px. NestedScrollView stops
        // at its end, so a view near the bottom may not reach the top.
        page().scrollBy(0, a[1] - b[1])
        driver.settle()
        return driver.view(name)
    }

    private fun welfare() = scrollTo("rcvTask") as RecyclerView

    /**
     * getChildAt counts laid-out rows, not adapter positions, and the two match only while the
     * list's first row is on screen.
     */
    private fun rowTitle(i: Int) = welfare().getChildAt(i).findViewById<TextView>(R.id.tvTaskOneName).text.toString()
    private fun rowButton(i: Int): View = welfare().getChildAt(i).findViewById(R.id.imView)

    private fun adReports() = driver.server.adReports.map { JsonParser.parseString(it).asJsonObject }

    @Test
    fun notLoggedInTabOpensLogin() {
        // Without newUser there is no logged-in user, so the tab sends to the WeChat login page
        // instead.
        driver.home().tap("赚钱")
        assertTrue(driver.top is LogWechatActivity)
    }

    @Test
    fun tabShowsBalanceAndSignCard() {
        makeMoneyTab("coins" to 12345L, "signDays" to 15, "lastSign" to LocalDate.now())
        // 12345 coins at 10000 a yuan show as ≈1.23元.
        assertEquals("12345", driver.text("tvBalance"))
        assertEquals("≈1.23元", driver.text("tvDy"))
        assertEquals("15", driver.text("tvDays"))
        // The 15-day streak fills the bars in order: 3, then 7 more up to 10, then the remaining 5
        // in the third, with the rest left empty.
        assertEquals(listOf(3, 7, 5, 0, 0), listOf("progress_bar", "progress_bar1", "progress_bar2", "progress_bar3", "progress_bar4")
            .map { (driver.view(it) as ProgressBar).progress })
        assertEquals(R.mipmap.but_signed_in_nor, image(driver.view("imSign")))
        assertEquals(listOf("3000金币", "1元", "3元", "1088元"), listOf("tvOneMsg", "tvTwoMsg", "tvThreeMsg", "tvFourMsg").map { driver.text(it) })
        driver.tap("imSign").until { top is SignInActivity }
    }

    @Test
    fun roundTaskClaimShowsRateGainedAndMissing() {
        makeMoneyTab("newsSec" to 600)
        scrollTo("tvTaskRate")
        assertEquals("今日累计10分0秒", driver.text("tvTaskOneContent"))
        assertEquals(R.mipmap.but_get_nor, image(driver.view("imGkDj")))
        // Tapping the claim button opens a dialog with the progress gained and the rest still
        // missing. Confirming writes the rate onto the card and turns the button to its done
        // image.
        driver.tap("imGkDj").until { find("tvPercentage") != null }
        assertEquals("5%", driver.text("tvPercentage"))
        assertEquals("还差95%进度可领取", driver.text("tvMsg"))
        driver.tap("tvConfirm").until { text("tvTaskRate") == "5%" }
        assertEquals(R.mipmap.but_done_dis, image(driver.view("imGkDj")))
        // Claimed: the button does nothing more.
        driver.tap("imGkDj").settle(500)
        assertNull(driver.dialog)
    }

    @Test
    fun roundTaskButtonsGoToTheirTask() {
        // Round 3: sign in 5 days (2 so far) and read news.
        makeMoneyTab("round" to 3, "signDays" to 2, "lastSign" to LocalDate.now())
        scrollTo("tvTaskRate")
        assertEquals("连续签到5天", driver.text("tvTaskOneName"))
        assertEquals("已连续签到2天", driver.text("tvTaskOneContent"))
        assertEquals(R.mipmap.but_signin_nor, image(driver.view("imGkDj")))
        driver.tap("imGkDj").until { top is SignInActivity }.tap("ibBack").until { find("imGkDj") != null }
        // Round 6: read news and do a daily welfare task, which scrolls to the welfare list.
        driver.server.setUser(MMKVUtil.getAccessToken(), "round", 6)
        // Switching to 剧场 and back makes the tab reload from the server, and the wait holds until
        // the round 6 task name shows.
        driver.tap("剧场").tap("赚钱").until { find("tvTaskOneName")?.let { text("tvTaskOneName") == "看30分钟本地资讯" } == true }
        val y = scrollTo("tvTaskRate").let { page().scrollY }
        assertEquals(R.mipmap.but_wc_nor, image(driver.view("imGkZx")))
        driver.tap("imGkZx").settle(1000)
        assertTrue(page().scrollY > y)
    }

    @Test
    fun welfareRowsShowScheduleAndClaimACashReward() {
        // unlockNum 5 meets row 1's target of 5, so its button becomes a claim. Row 3's target of
        // 15 still shows 5/15 and an unlock button.
        makeMoneyTab("adTimes" to 3, "unlockNum" to 5)
        assertEquals(7, welfare().adapter!!.itemCount)
        assertEquals("看广告赚钱(3/20)", rowTitle(0))
        assertEquals(R.mipmap.but_makemoney_nor, image(rowButton(0)))
        assertEquals("今日解锁5集短剧(5/5)", rowTitle(1))
        assertEquals(R.mipmap.but_get_nor, image(rowButton(1)))
        assertEquals("看20分钟短剧(0/20分钟)", rowTitle(2))
        assertEquals(R.mipmap.but_watch_nor, image(rowButton(2)))
        assertEquals("今日解锁15集短剧(5/15)", rowTitle(3))
        assertEquals(R.mipmap.but_unlock_nor, image(rowButton(3)))
        // Every row carries the same ids, so the row's own button is clicked rather than one found
        // by name.
        rowButton(1).performClick()
        driver.until { find("imOpen") != null }.tap("imOpen").settle(1500)
        assertEquals("+1", driver.text("tvMoney"))
        // Counts the reports before confirming, so only those sent by the confirm are searched.
        val before = adReports().size
        driver.tap("tvConfirm").settle(1000)
        assertTrue(adReports().drop(before).any { it.get("adType").asInt == 2 })
        assertEquals(R.mipmap.but_done_dis, image(rowButton(1)))
    }

    @Test
    fun welfareAdGivesCoinsAndUnlockGoesToTheater() {
        makeMoneyTab()
        rowButton(0).performClick()
        driver.until { find("textView4") != null }
        assertEquals("+1000", driver.text("textView4"))
        // The only position 13 reports so far are two, with types 0 and then 1.
        assertEquals(listOf(0, 1), adReports().filter { it.get("adPosition").asInt == 13 }.map { it.get("type").asInt })
        driver.tap("textView9").until { rowTitle(0) == "看广告赚钱(1/20)" }
        rowButton(3).performClick()
        driver.settle(1000)
        assertEquals(0, (driver.view("vp_home_pager") as ViewPager).currentItem)
    }
}
