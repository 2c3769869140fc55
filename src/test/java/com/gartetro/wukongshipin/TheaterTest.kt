/*
 * Covers the theater tab: balance, category tabs and the drama grid, paging, the red packet and
 * its double, the 10-minute reward, and the recently watched card. theater() creates a user and
 * waits for the new user's 3000 coins on the balance. Cards are opened by tapItem, which climbs
 * from the title text to the clickable card. Server fields are changed through the token the app
 * stored.
 */
package com.gartetro.wukongshipin

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The theater tab (balance, categories, red packet, 10-minute reward, recently watched). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class TheaterTest {
    private val driver = AppDriver()

    @After
    fun stop() = driver.stop()

    /** A new user on the theater tab, the new-user dialog closed (which starts the 10-minute countdown). */
    private fun theater(): AppDriver =
        driver.newUser().until { text("tvBalance") == "3000" }

    /**
     * Read from MMKV on each use; the !! throws if no token is stored yet, so use it only after
     * theater().
     */
    private val token get() = MMKV.defaultMMKV().getString("accessToken", "")!!

    /**
     * Reads titles from laid-out children only, so the list gives what is on screen, in order.
     */
    private fun titles(list: String) = (driver.view(list) as RecyclerView).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvVideoName).text.toString() }
    }

    /** Taps the list item (card) showing [title]. */
    private fun tapItem(title: String): AppDriver {
        var view = driver.view(title)
        // Climbs until an ancestor has a click listener. If there is none, a parent that is not a
        // View ends the climb with a cast failure.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        return driver.settle()
    }

    @Test
    fun balanceCategoriesAndGridOpenTheDrama() {
        theater()
        // 3000 coins show as ≈0.30元, at 10000 coins a yuan.
        assertEquals("≈0.30元", driver.text("tvMoney"))
        val tabs = driver.view("tabLayout") as TabLayout
        assertEquals(listOf("都市", "现言", "玄幻", "古言", "悬疑"),
            (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tabItem)).text.toString() })
        val grid = driver.view("rvTheater") as RecyclerView
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("隐藏的总裁", "神医下山", "重回巅峰", "外卖小哥的逆袭"), titles("rvTheater"))
        // Child 2 is the third card, 重回巅峰, whose line shows 72 episodes.
        assertEquals("更新至72集", (grid.getChildAt(2).findViewById<TextView>(R.id.tvVideo)).text.toString())

        driver.server.setUser(token, "coins", 12345L)
        tapItem("重回巅峰").until { top.javaClass.simpleName == "TheaterListActivity" }
        assertEquals("重回巅峰", driver.text("tvVideoName"))
        // Leaving the player resumes the tab, which reads the balance again.
        driver.back().tap("ivClose").until { top.javaClass.simpleName == "HomeActivity" && text("tvBalance") == "12345" }
        assertEquals("≈1.23元", driver.text("tvMoney"))
    }

    @Test
    fun aCategoryLoadsItsSecondPageAndListsTheFirstAfreshAfterThePlayer() {
        // The last category, past the screen's edge: the tab row scrolled, then tapped.
        (theater().view("tabLayout") as TabLayout).getTabAt(4)!!.view.performClick()
        driver.until { find("消失的新娘") != null }
        val grid = { (driver.view("rvTheater") as RecyclerView).adapter!!.itemCount }
        // A category's first page holds 30 dramas, and loading more adds 3 to reach 33.
        assertEquals(30, grid())
        (driver.view("refresh") as SmartRefreshLayout).autoLoadMore()
        driver.until { grid() == 33 }
        tapItem("消失的新娘").until { top.javaClass.simpleName == "TheaterListActivity" }
        driver.back().tap("ivClose").until { top.javaClass.simpleName == "HomeActivity" }.settle(1000)
        // Back from the player, the category lists its first page again, so the count returns to
        // 30.
        assertEquals(30, grid())
    }

    @Test
    fun redPacketCreditsCoinsAndItsDouble() {
        theater()
        driver.tap("ivRedHome").until { find("textView4")?.let { (it as TextView).text == "+300" } == true }
        // Doubling: a second reward ad (position 2), then the double's dialog.
        driver.settle(1000).tap("textView9").until { find("开心收下") != null }
        assertEquals("+300", driver.text("textView4"))
        // 3000 plus 300 for the packet and 300 for the double gives 3600.
        driver.tap("开心收下").until { text("tvBalance") == "3600" }
        val reports = driver.server.adReports.joinToString()
        // The doubled amount travels as lastReceive inside the report's nested JSON string, hence
        // the escaped quotes.
        assertTrue(reports, reports.contains("\"adPosition\":2") && reports.contains("\"lastReceive\\\":\\\"300\\\""))
    }

    @Test
    fun closingThePacketRefreshesAndTheLastOneHidesIt() {
        theater()
        driver.tap("ivRedHome").until { find("ivClose") != null }
        // Setting redLeft to 0 while the packet is open makes the refresh after closing hide the
        // packet icon. The balance is then 3000 + 300.
        driver.server.setUser(token, "redLeft", 0)
        driver.tap("ivClose").until { text("tvBalance") == "3300" }
        assertNull(driver.find("ivRedHome"))
    }

    @Test
    fun tenMinuteRewardAfterTheCountdown() {
        theater().until { text("tvSecond") == "09" }
        assertNull(driver.find("rlFinishTime"))
        // Ten minutes of main looper time run the countdown out, which swaps the countdown button
        // for the finish button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        driver.until { find("rlFinishTime") != null }
        assertNull(driver.find("rlBtnTime"))
        driver.settle(1000).tap("rlFinishTime").until { find("messageView") != null }
        assertEquals("+1000", driver.text("messageView"))
        // The reward adds 1000 to 3000, and the finish button then goes away.
        driver.until { text("tvBalance") == "4000" && find("rlFinishTime") == null }
    }

    @Test
    fun emptyHistoryPicksADramaThenListsIt() {
        theater()
        // The feed tab has played a drama by now: forget it and come back to the tab.
        driver.forgetDramaHistory()
        // Going to search and back returns to the tab, which now finds no history and shows the
        // empty card without tvMore.
        driver.tap("ivSearch").tap("imageView5").until { top.javaClass.simpleName == "HomeActivity" && find("clNoVideo") != null }
        assertNull(driver.find("tvMore"))
        driver.tap("clNoVideo").until { top.javaClass.simpleName == "TheaterListActivity" }
        val title = driver.until { text("tvVideoName").isNotEmpty() }.text("tvVideoName")
        // The longest dramas (80 episodes) except the catalogue's first two.
        assertTrue(title, title in listOf("错嫁良缘", "万古神帝归来", "凤归来", "神医下山"))
        assertEquals("全80集", driver.text("tvVideoTotalEpisodes"))
        driver.settle(1500).back().tap("ivClose").until { top.javaClass.simpleName == "HomeActivity" && find("tvMore") != null }
        assertEquals(title, driver.text("tvVideoName"))
        assertEquals("观看至1集", driver.text("tvRecord"))
        // A drama of 80 episodes watched to episode 1 leaves 79 × 0.4 = 31.6 yuan, shown rounded
        // to 32.
        assertEquals("看完可得32元", driver.text("tvDesc"))
        driver.tap("tvMore").until { top.javaClass.simpleName == "ViewHistoryActivity" }
    }

    @Test
    fun searchAndWithdrawButtons() {
        theater().tap("ivSearch").until { top.javaClass.simpleName == "SearchVideoActivity" }
        driver.tap("imageView5").until { top.javaClass.simpleName == "HomeActivity" }
        driver.tap("ivWithdrawal").until { find("tvTxBtn") != null }
        // The withdraw button leaves the theater page: its tabLayout is gone and the withdraw
        // page's button shows.
        assertNull(driver.find("tabLayout"))
    }
}
