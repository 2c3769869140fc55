/*
 * Drives the app under Robolectric through AppDriver and its server to check the withdraw tab, the
 * withdrawal details list and the settings screen. Every test starts from withdrawTab, a new user
 * with 3000 coins, and some then change that user's record on the server with setUser. After such
 * a change, a trip to settings and back makes the tab show the new data before the test asserts on
 * it. Views are looked up by id or by shown text. Most steps wait with until or settle, since
 * loads, dialogs and toasts come after the tap returns.
 */
package com.gartetro.wukongshipin

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.gartetro.wukongshipin.ui.activity.BrowserActivity
import com.gartetro.wukongshipin.ui.activity.SettingWuKongActivity
import com.gartetro.wukongshipin.utils.MMKVUtil
import com.gartetro.wukongshipin.utils.lastClickTime
import com.tencent.mmkv.MMKV
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

// A tall screen shows the whole withdraw tab without scrolling.
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class WithdrawTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own driver and shares no app
     * state with the others.
     */
    private val driver = AppDriver()

    @After
    fun stop() = driver.stop()

    /** A new user (3000 coins) on the withdraw tab, the new-user welcome closed. */
    private fun withdrawTab(): AppDriver = driver.newUser().settle(500)
        .tap("ivWithdrawal").until { find("tvId")?.let { text("tvId") != "" } == true && find("rcvList") != null }

    /**
     * Finds the server's user record by the access token saved at login, so it only works once a
     * user is logged in.
     */
    private fun setUser(field: String, value: Any) = driver.server.setUser(MMKVUtil.getAccessToken(), field, value)

    /**
     * rcvList is the amounts list on the tab and the record list on the details screen; the
     * adapter must already be set.
     */
    private fun rows() = (driver.view("rcvList") as RecyclerView).adapter!!.itemCount

    @Test
    fun withdrawTabShowsProfileBalanceAmountsAndTask() {
        withdrawTab()
        assertTrue(driver.text("tvName").startsWith("用户"))
        assertEquals("ID:" + driver.text("tvName").removePrefix("用户"), driver.text("tvId"))
        assertEquals("3000", driver.text("tvBalance"))
        // 3000 coins shown as 0.30 yuan means 10000 coins make one yuan.
        assertEquals("≈0.30元", driver.text("tvDy"))
        assertEquals(6, rows())
        assertEquals("余额满3000金币", driver.text("tvTaskOneName"))
        assertEquals("已完成", driver.text("imGkDj"))
        assertEquals("观看5个视频", driver.text("tvTaskTwoName"))
        assertEquals("当前还差5个", driver.text("tvTaskTwoContent"))
        // Picking the 1-yuan amount raises task one's goal to 10000 coins, and 10000 − 3000 leaves
        // 7000 missing.
        driver.tap("1")
        assertEquals("余额满10000金币", driver.text("tvTaskOneName"))
        assertEquals("当前还差7000金币", driver.text("tvTaskOneContent"))
    }

    @Test
    fun overBalanceOffersCoinsOnTheMakeMoneyTab() {
        // With 3000 coins, the 1-yuan amount is out of reach, so the balance dialog shows; its
        // button moves the home pager to page 2.
        withdrawTab().tap("1").tap("tvTxBtn")
        assertEquals("余额不足", driver.text("tvName"))
        assertEquals("您的账户余额不足1元", driver.text("tvContent"))
        driver.tap("直接领金币")
        assertEquals(2, (driver.view("vp_home_pager") as ViewPager).currentItem)
    }

    @Test
    fun unfinishedTaskOffersTheAdThatCountsTowardsIt() {
        // The coin task is met, but 0 of 5 ads are watched; one watched ad lowers the count from 5
        // to 4.
        withdrawTab().tap("tvTxBtn")
        assertEquals("不满足提现条件", driver.text("tvName"))
        assertEquals("您还需再观看5个广告视频", driver.text("tvContent"))
        driver.tap("立即观看").until { toast() == "成功观看1个广告视频" }.settle(1000)
        assertEquals("当前还差4个", driver.text("tvTaskTwoContent"))
    }

    @Test
    fun finishedTaskWithdrawsAndTheRecordShowsInTheDetails() {
        withdrawTab()
        setUser("watchAds", 5)
        // The round trip through settings reloads the tab, and the wait ends once task two shows
        // as done.
        driver.tap("llSettings").back().until { find("imGk")?.let { text("imGk") == "已完成" } == true }
        // Confirming the success dialog withdraws all 3000 coins, so the balance falls to 0.
        driver.tap("tvTxBtn").until { find("提现申请成功") != null }.tap("我知道了")
            .until { text("tvBalance") == "0" }
        // The first withdrawal done, the task becomes one ad plus an app download, not done yet.
        assertEquals("观看1个视频" to "去完成", driver.text("tvTaskTwoName") to driver.text("imGk"))
        // With 10000 coins, the dialog then names only the ad and the download still missing.
        setUser("coins", 10000L)
        driver.tap("llSettings").back().until { text("tvBalance") == "10000" }
        lastClickTime = 0L // The button ignores taps within a second of real time; a person's next tap comes later.
        driver.tap("tvTxBtn")
        assertEquals("您还需再观看1个广告视频并下载体验视频中的APP", driver.text("tvContent"))
        driver.tap("imClose")
        driver.tap("tvTxMx").until { find("tvMoney") != null }
        // The single record is the 3000 coins withdrawn, shown as 0.3 yuan and still under review.
        assertEquals("¥0.3", driver.text("tvMoney"))
        assertEquals("审核中", driver.text("tvLabel"))
    }

    @Test
    fun afterTheFirstWithdrawalAClickInsideTheAdDoesTheTask() {
        withdrawTab()
        // One past withdrawal turns task two into a single ad.
        setUser("withdrawals", 1)
        driver.tap("llSettings").back().until { find("imGk")?.let { text("tvTaskTwoName") == "观看1个视频" } == true }
        // A tap inside the ad dialog counts as watching it.
        driver.tap("tvTxBtn").tap("立即观看").until { dialog?.let { find("AD") } != null }.tap("AD")
        driver.until { toast() == "成功观看1个广告视频" }.until { text("imGk") == "已完成" }
        lastClickTime = 0L
        driver.tap("tvTxBtn").until { find("提现申请成功") != null }
    }

    @Test
    fun aClickInAnEarlierAdDoesNotCountForTheNextOne() {
        // A fresh user clicks an ad first; the server then records one withdrawal and zero watched
        // ads, so the task needs a new ad.
        withdrawTab().tap("imGk").until { dialog?.let { find("AD") } != null }.tap("AD")
            .until { toast() == "成功观看1个广告视频" }.settle(1000)
        setUser("withdrawals", 1)
        setUser("watchAds", 0)
        driver.tap("llSettings").back().until { find("imGk")?.let { text("tvTaskTwoName") == "观看1个视频" } == true }
        // Tapping the task again reports it unfinished, because the earlier click does not count.
        driver.tap("imGk").until { toast() == "未完成任务，请重新观看广告视频" }
    }

    @Test
    fun detailsShowEmptyStateThenRefreshAndLoadPagesOf20() {
        withdrawTab().tap("tvTxMx").settle(1000)
        assertNotNull(driver.find("暂无提现记录"))
        // 25 records cycling through statuses 0, 1 and 3, which map to the three labels checked
        // below.
        setUser("withdrawList", ArrayList((0 until 25).map {
            mapOf("amount" to BigDecimal("1"), "createTime" to "2026-12-01 10:00:00", "status" to listOf(0, 1, 3)[it % 3])
        }))
        val refresh = driver.view("rl_status_refresh") as SmartRefreshLayout
        refresh.autoRefresh()
        // The first page holds 20 of the 25 records.
        driver.until { rows() == 20 }
        assertNull(driver.find("暂无提现记录"))
        listOf("审核中", "成功", "失败", "¥1").forEach { assertNotNull(it, driver.find(it)) }
        // A failed load-more leaves the list, and the next one asks for the same page again.
        driver.offline("withdraw/list") { refresh.autoLoadMore(); settle(1000) }
        assertEquals(20, rows())
        refresh.autoLoadMore()
        driver.until { rows() == 25 }.settle(1000)
        // The retried load-more brought the last 5; a further one adds nothing, so the list stays
        // at 25.
        refresh.autoLoadMore()
        driver.settle(2000)
        assertEquals(25, rows())
    }

    @Test
    fun settingsShowVersionAndCheckForUpdates() {
        withdrawTab().tap("llSettings").settle(500)
        assertEquals("V1.0.0", driver.text("tvUpdater"))
        driver.tap("sb_setting_update").settle(500)
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast())
        // A higher update number on the server makes settings mark an update, and the check then
        // shows its name.
        driver.server.version.putAll(mapOf("updateVersionNo" to 2, "versionName" to "1.1.0"))
        driver.back().tap("llSettings").settle(500)
        assertNotNull(driver.find("stUpdater"))
        driver.tap("sb_setting_update").settle(500)
        assertEquals("1.1.0", driver.text("tv_update_name"))
    }

    @Test
    fun settingsOpenAboutAndAgreements() {
        withdrawTab().tap("llSettings").tap("sb_setting_about")
        assertEquals("V1.0.0", driver.text("tv_about_version"))
        driver.back().tap("sb_setting_agreement")
        assertTrue(driver.top is BrowserActivity)
        assertTrue(driver.top.intent.getStringExtra("url")!!.endsWith("/privacyAgreement"))
        driver.back().tap("sb_setting_user_agreement")
        assertTrue(driver.top.intent.getStringExtra("url")!!.endsWith("/userAgreement"))
    }

    @Test
    fun logOutClearsTheLoginAndOpensTheLoginScreen() {
        withdrawTab().tap("llSettings").tap("sb_setting_exit").settle(500)
        // Logging out leaves only the login screen in the stack and removes the saved token.
        assertEquals(listOf("LogWechatActivity"), driver.activities.map { it.javaClass.simpleName })
        assertFalse(MMKV.defaultMMKV().containsKey("accessToken"))
    }

    @Test
    fun deleteAccountAsksThenDeletesAndLogsOut() {
        withdrawTab().tap("llSettings").tap("sb_setting_cache").tap("取消")
        assertTrue(driver.top is SettingWuKongActivity)
        driver.tap("sb_setting_cache").tap("确定注销").settle(500)
        assertEquals("提交成功", driver.toast())
        assertEquals(listOf("LogWechatActivity"), driver.activities.map { it.javaClass.simpleName })
        assertFalse(MMKV.defaultMMKV().containsKey("accessToken"))
        // The server forgot the account: the same WeChat account signs up as a new user.
        driver.tap("btn_login_wechat").until { find("rlGoExperience") != null }
    }

    @Test
    fun deleteAccountShowsTheServerError() {
        withdrawTab().tap("llSettings").tap("sb_setting_cache")
        // Sessions expire while the dialog is open, so the delete request gets the login-expired
        // error as a toast.
        driver.server.expireSessions()
        driver.tap("确定注销").settle(500)
        assertEquals("登录已过期，请重新登录", driver.toast())
    }
}
