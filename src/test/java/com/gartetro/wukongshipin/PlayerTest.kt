/*
 * Exercises the drama player, its episode picker and unlocking, the leave dialog, search and watch
 * history against the driver's fake server, on a 2000 dp tall screen. Most tests start from
 * theater(), which creates a user and waits for the 3000 balance. Many also use player(), which
 * then opens 隐藏的总裁 and waits for its first episode. Views are found by id name or by shown text,
 * and ad reports are checked as raw strings.
 */
package com.gartetro.wukongshipin

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The drama player (episodes, unlocking, picker, leaving), search and the watch history. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PlayerTest {
    private val driver = AppDriver()

    @After
    fun stop() = driver.stop()

    /**
     * Waits for 3000 on the balance, the coins a new user starts with.
     */
    private fun theater(): AppDriver =
        driver.newUser().until { text("tvBalance") == "3000" }

    /** Taps the list item showing [title]. */
    private fun tapItem(title: String): AppDriver {
        var view = driver.view(title)
        // The text view is often not clickable itself, so the climb goes up to the first ancestor
        // with a click listener. If there is none, it reaches a parent that is not a View and the
        // cast throws.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        return driver.settle()
    }

    /** 隐藏的总裁 (80 episodes, 3 free) from the theater grid, its first episode playing. */
    private fun player(): AppDriver = theater().let { tapItem("隐藏的总裁") }
        .until { top.javaClass.simpleName == "TheaterListActivity" && find("隐藏的总裁 第1集") != null }.settle(1500)

    /** The episode picker's cell for [episode] on its current page. */
    private fun cell(episode: Int): View = driver.view(episode.toString()).parent as View

    /**
     * Joins every raw report body so that substring checks cover all of them and a failing assert
     * prints them.
     */
    private fun reports() = driver.server.adReports.joinToString("\n")

    @Test
    fun playsADramaAndPicksAnEpisode() {
        player()
        assertEquals("隐藏的总裁", driver.text("tvVideoName"))
        assertEquals("全80集", driver.text("tvVideoTotalEpisodes"))
        assertEquals("第1集", driver.text("tvVideoEpisodes"))
        assertEquals("3000", driver.text("tvBalance"))
        driver.tap("constraintLayout4")
        // The picker groups episodes by 50, so 80 episodes make pages 1-50 and 51-80. With 3 free
        // episodes, cell 3 has no lock and cell 4 does.
        assertEquals("1-50集", driver.text("tvSelectionsLeft"))
        assertEquals("51-80集", driver.text("tvSelectionsCenter"))
        assertEquals(View.GONE, cell(3).findViewById<View>(R.id.imLock).visibility)
        assertEquals(View.VISIBLE, cell(4).findViewById<View>(R.id.imLock).visibility)
        tapItem("2").until { find("隐藏的总裁 第2集") != null }
        assertEquals("第2集", driver.text("tvVideoEpisodes"))
    }

    @Test
    fun aLockedEpisodeUnlocksByItsAd() {
        player().tap("constraintLayout4")
        cell(4).performClick()
        assertNotNull(driver.find("隐藏的总裁 第4集 未解锁"))
        driver.until { find("messageView") != null }
        // The coins the player's label offers.
        assertTrue(driver.text("messageView"), driver.text("messageView").removePrefix("+").toInt() in 800..4500)
        driver.until { find("隐藏的总裁 第4集") != null }
        // The escaped quotes show the episode id sits inside a JSON string nested in the report,
        // and the grid's player reports the unlock at position 6.
        assertTrue(reports(), reports().contains("\"adPosition\":6") && reports().contains("contentId\\\":\\\"4"))
        // The leave dialog counts from the unlocked episode: (80 - 4) * 0.4 rounds to 30.
        driver.until { dialog == null }.back()
        assertEquals("30", driver.text("textView4"))
        // The server keeps it: the picker shows it open next time.
        driver.tap("ivClose").until { top.javaClass.simpleName == "HomeActivity" }
        tapItem("隐藏的总裁").until { find("隐藏的总裁 第4集") != null }.tap("constraintLayout4")
        assertEquals(View.GONE, cell(4).findViewById<View>(R.id.imLock).visibility)
    }

    @Test
    fun withNoFreeEpisodesTheFirstAsksForItsAd() {
        // Set before the drama is opened, so even episode 1 opens locked.
        driver.server.freeEpisodes = 0
        theater().let { tapItem("隐藏的总裁") }.until { find("隐藏的总裁 第1集 未解锁") != null }
    }

    @Test
    fun theScreenIsMadeAgainWithThePickerOpen() {
        // Recreating the activity while the picker is open must still bring the player back on
        // episode 1.
        player().tap("constraintLayout4").recreate().until { find("隐藏的总裁 第1集") != null }
    }

    @Test
    fun fromTheFeedTheUnlockAdIsPosition8() {
        theater().let { tapItem("追剧") }.until { find("tvWatchAll") != null }.tap("tvWatchAll")
            .until { top.javaClass.simpleName == "TheaterListActivity" && text("tvVideoName").isNotEmpty() }.settle(1500)
        // Opened from the feed, the same kind of lock is reported at position 8 instead of the
        // grid's 6.
        driver.tap("constraintLayout4").let { tapItem("5") }.until { reports().contains("\"adPosition\":8") }
    }

    @Test
    fun aFailedAdGoesBackToTheLastAllowedEpisode() {
        player().tap("constraintLayout4").let { tapItem("2") }.until { find("隐藏的总裁 第2集") != null }
        // With ad/saveAdLog failing, picking locked episode 5 ends back on episode 2, the last one
        // reached.
        driver.offline("ad/saveAdLog") { tap("constraintLayout4").let { tapItem("5") }.until { find("隐藏的总裁 第2集") != null } }
        // With the server back, the same episode unlocks and plays (the old failure is not replayed).
        driver.tap("constraintLayout4").let { tapItem("5") }.until { find("messageView") != null }
        driver.until { find("隐藏的总裁 第5集") != null }
    }

    @Test
    fun backShowsANoticeAndTheLeaveDialogThenTheHistory() {
        driver.server.notices.add(mapOf("content" to "用户10009刚刚提现1元"))
        player().back()
        assertNotNull(driver.find("确定要离开吗？"))
        // The leave dialog at episode 1 counts (80 - 1) * 0.4 = 31.6, which rounds to 32.
        assertEquals("32", driver.text("textView4"))
        driver.tap("继续观看").back()
        // After 继续观看 and a second back, the notice text must appear in exactly one TextView of the
        // window.
        assertEquals(1, driver.top.window.decorView.let { root -> all(root).count { it is TextView && it.text == "用户10009刚刚提现1元" } })
        driver.tap("狠心离开").until { top.javaClass.simpleName == "HomeActivity" && find("tvRecord") != null }
        assertEquals("隐藏的总裁", (driver.view("rvRecentlyWatched") as RecyclerView).getChildAt(0).findViewById<TextView>(R.id.tvVideoName).text)
    }

    /**
     * Flattens the view tree depth first, each parent before its children, so a leaf gives a list
     * of itself alone.
     */
    private fun all(view: View): List<View> =
        listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun searchListsMatchesAndOpensThePlayer() {
        theater().tap("ivSearch").until { find("神医") != null }
        assertNotNull(driver.find("总裁"))
        driver.type("etSearch", "总裁").tap("tvSearch").until { find("隐藏的总裁") != null }
        // One search result, whose card shows the 80 episodes.
        assertEquals(1, (driver.view("rvHistory") as RecyclerView).adapter!!.itemCount)
        assertEquals("更新至80集", driver.text("tvRecord"))
        tapItem("隐藏的总裁").until { top.javaClass.simpleName == "TheaterListActivity" && text("tvVideoName") == "隐藏的总裁" }
    }

    @Test
    fun aSearchThatFindsNothingAndTheFeedAdReports() {
        theater().tap("ivSearch").until { driver.server.adReports.isNotEmpty() }
        driver.type("etSearch", "不存在的剧").tap("tvSearch").until { top.javaClass.simpleName == "SearchResultActivity" }.settle(500)
        // A search with no match still opens the result page, with an empty list.
        assertEquals(0, (driver.view("rvHistory") as RecyclerView).adapter!!.itemCount)
        driver.tap("返回")
        driver.until { top.javaClass.simpleName == "SearchVideoActivity" }.back()
            .until { top.javaClass.simpleName == "HomeActivity" }
        val leave = driver.server.adReports.last()
        // The last report, sent on leaving search, is type 1 with sendRewards 1 and an adLogId
        // that is not 0.
        assertTrue(leave, leave.contains("\"type\":1") && leave.contains("\"sendRewards\":1") && !leave.contains("\"adLogId\":0"))
    }

    @Test
    fun historyListsWatchedDramasAndOpensThePlayer() {
        player().tap("constraintLayout4").let { tapItem("2") }.until { find("隐藏的总裁 第2集") != null }
        driver.back().tap("狠心离开").until { top.javaClass.simpleName == "HomeActivity" }
        // History shows the drama watched up to episode 2, and 继续观看 resumes there.
        driver.tap("tvMore").until { top.javaClass.simpleName == "ViewHistoryActivity" && find("观看至2集") != null }
        assertNotNull(driver.find("隐藏的总裁"))
        driver.tap("继续观看").until { top.javaClass.simpleName == "TheaterListActivity" && find("隐藏的总裁 第2集") != null }
        driver.back().tap("狠心离开").until { top.javaClass.simpleName == "ViewHistoryActivity" }
        val before = driver.server.adReports.size
        driver.tap("返回")
        // Leaving history sends at least one more ad report.
        driver.until { top.javaClass.simpleName == "HomeActivity" && server.adReports.size > before }
    }
}
