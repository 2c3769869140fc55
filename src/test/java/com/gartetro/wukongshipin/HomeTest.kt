/*
 * Drives the app through AppDriver in Robolectric against the replacement server, whose fields
 * (appPermissions, notices, version, expireSessions) decide what the home screen shows on the next
 * launch. Each test first sets up a user state: signed out through home(), a new user through
 * newUser(), or a returning user. It then acts through taps, back presses, bus posts or
 * relaunches. It checks the screen against what the server was set to send. tab() reads the pager
 * and the bottom bar together, and reopen waits on the server's count of start-up reports.
 */
package com.gartetro.wukongshipin

import android.Manifest
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.gartetro.wukongshipin.ui.activity.HomeActivity
import com.gartetro.wukongshipin.ui.activity.LogWechatActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val driver = AppDriver()

    @After
    fun stop() = driver.stop()

    /** The page shown and the bottom-bar title marked selected. */
    private fun tab(): String {
        val bar = driver.top.findViewById<ViewGroup>(R.id.rv_home_navigation)
        val titles = (0 until bar.childCount).map { bar.getChildAt(it).findViewById<TextView>(R.id.tv_home_navigation_title) }
        // Gives "index:titles", e.g. "2:赚钱" when the pager is on page 2 and only 赚钱 is selected;
        // two selected titles would read "2:a, b", so a bar out of step with the pager fails the
        // comparison.
        return "${driver.top.findViewById<ViewPager>(R.id.vp_home_pager).currentItem}:" + titles.filter { it.isSelected }.joinToString { it.text }
    }

    /** A new user past the welcome dialogs. */
    private fun newUser(): AppDriver = driver.newUser().settle(500)

    /** Reopens the app and waits for its home screen's start-up report ([reports] received by then). */
    private fun reopen(reports: Int): AppDriver = driver.relaunch().until(20000) { server.startLogs.size == reports }.settle(500)

    /** A user whose session expired, who signed in again with the same WeChat account and reopens the app. */
    private fun returningUser(): AppDriver {
        // After this the server refuses the stored token, so the relaunch below lands on the login
        // screen rather than home.
        newUser().server.expireSessions()
        driver.relaunch().until { top is LogWechatActivity }.settle(1000).tap("btn_login_wechat").until(20000) { top is HomeActivity }
        // The first reopen after signing in again waits for exactly one start-up report in the
        // server's log.
        return reopen(1)
    }

    @Test
    fun tabsSwitchByBottomBarByButtonsAndByBus() {
        newUser()
        assertEquals("0:剧场", tab())
        driver.tap("追剧")
        assertEquals("1:追剧", tab())
        driver.tap("赚钱")
        assertEquals("2:赚钱", tab())
        // The withdrawal button, tapped from page 0, must land on page 3 with 提现 selected,
        // although no bottom-bar title was tapped.
        driver.tap("剧场").tap("ivWithdrawal")
        assertEquals("3:提现", tab())
        // Posting "2" on the "switch" channel selects page 2; settle lets the observer run before
        // the check.
        LiveEventBus.get("switch", String::class.java).post("2")
        driver.settle()
        assertEquals("2:赚钱", tab())
    }

    @Test
    fun tabsKeepWorkingScreensAfterTheOthersAreVisited() {
        newUser()
        // Every page is visited once and the test returns to 剧场, so the checks below run against
        // pages already created and left.
        listOf("追剧", "赚钱", "剧场", "ivWithdrawal", "剧场").forEach { driver.tap(it).settle(500) }
        assertEquals("0:剧场", tab())
        driver.until { text("tvBalance") == "3000" }.tap("ivSearch").until { top.javaClass.simpleName == "SearchVideoActivity" }
        driver.back().until { top is HomeActivity }.settle(1500).tap("ivWithdrawal").until {
            // The withdrawal page only passes once the ID, the balance and at least one list row
            // have all arrived.
            text("tvId").startsWith("ID:1") && text("tvBalance") == "3000" && (view("rcvList") as RecyclerView).adapter!!.itemCount > 0
        }
    }

    @Test
    fun backTwiceExitsWithHintBetween() {
        newUser().back()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        // A back 2000 ms after the hint still leaves home open, so the exit window is shorter than
        // that; the back right after the second hint closes every screen.
        driver.settle(2000).back()
        assertTrue(driver.top is HomeActivity && !driver.top.isFinishing)
        driver.back().settle()
        assertTrue(driver.activities.isEmpty())
    }

    @Test
    fun redPacketLeadsToLoginFirstThenExpiredSessionGoesStraightToLogin() {
        // home() gives a signed-out user, for whom the red packet opens login instead of a reward.
        driver.home().tap("imageView4")
        assertTrue(driver.top is LogWechatActivity)
        driver.tap("btn_login_wechat").until { top is HomeActivity }
        driver.server.expireSessions()
        driver.relaunch().until { top is LogWechatActivity }.settle(1000)
        // A single login screen shows that the expired session does not stack a second one on top.
        assertEquals(1, driver.activities.count { it is LogWechatActivity })
        assertNull(driver.find("imageView4"))
    }

    @Test
    fun newUserSeesBonusThenWelcomeWhoseButtonStartsTenMinutes() {
        driver.home().tap("imageView4").tap("btn_login_wechat").until(20000) { find("messageView") != null }
        assertEquals("+3000", driver.text("messageView"))
        driver.until { find("rlGoExperience") != null }
        // The timer reads 00 until the welcome button is tapped; 2.5 s later it reads 09:5x, a
        // count down from ten minutes.
        assertEquals("00", driver.text("tvSecond"))
        driver.tap("rlGoExperience").settle(2500)
        assertNull(driver.find("rlGoExperience"))
        assertTrue((driver.text("tvSecond") + ":" + driver.text("tvMill")).startsWith("09:5"))
    }

    @Test
    fun startUpReportAsksPhoneStateFirstWhenServerSaysSo() {
        newUser()
        reopen(1)
        assertNull(driver.permissionRequest)
        // With appPermissions set to 1, the phone-state request comes before the start-up report:
        // the count stays at 1 until the request is answered, then reaches 2.
        driver.server.appPermissions = 1
        driver.relaunch().until(20000) { permissionRequest != null }
        val asked = driver.permissionRequest!!
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), asked.requestedPermissions.toList())
        assertEquals(1, driver.server.startLogs.size)
        driver.answer(true).until { server.startLogs.size == 2 }
    }

    @Test
    fun withdrawalNoticeShowsForAWhile() {
        newUser()
        driver.server.notices += mapOf("content" to "用户10002刚刚提现0.3元")
        // The wait is long enough for the notice to come round; once seen, it must be gone within
        // 3100 ms.
        driver.relaunch().until(45000) { find("用户10002刚刚提现0.3元") != null }.settle(3100)
        assertNull(driver.find("用户10002刚刚提现0.3元"))
    }

    @Test
    fun updateDialogOnlyForNewerVersionAndForcedUnlessTypeZero() {
        newUser()
        // Version number 2 is offered without a type and can be closed; with type "1" there is no
        // close button, and neither back nor 立即更新 removes it; number 1 shows no dialog.
        driver.server.version.putAll(mapOf("updateVersionNo" to 2, "versionName" to "1.0.1", "description" to "修复问题"))
        driver.relaunch().until(20000) { find("tv_update_update") != null }
        assertEquals("1.0.1", driver.text("tv_update_name"))
        assertEquals("修复问题", driver.text("tv_update_content"))
        driver.tap("关闭")
        assertNull(driver.find("tv_update_update"))
        driver.server.version["type"] = "1"
        driver.relaunch().until(20000) { find("tv_update_update") != null }
        assertNull(driver.find("关闭"))
        driver.back().tap("立即更新")
        assertEquals("1.0.1", driver.text("tv_update_name"))
        driver.server.version["updateVersionNo"] = 1
        reopen(3)
        assertNull(driver.find("tv_update_update"))
    }

    @Test
    fun returningUserIsRemindedToSignUntilSignedToday() {
        returningUser().until(20000) { find("立即签到") != null }.tap("立即签到").until { find("看视频再领一份") != null }
        assertEquals("+100", driver.text("textView4"))
        driver.settle(1500).tap("看视频再领一份").until { find("开心收下") != null }
        assertEquals("+100", driver.text("textView4"))
        // The balance is the new user's 3000 plus 100 for signing in and 100 more for the video,
        // 3200; the last ad report must carry adType 2.
        driver.tap("开心收下").until(20000) { text("tvBalance") == "3200" && dialog == null }
        assertTrue(driver.server.adReports.last().contains("\"adType\":2"))
        // Once signed today, the second reopen shows no reminder.
        reopen(2)
        assertNull(driver.find("立即签到"))
    }
}
