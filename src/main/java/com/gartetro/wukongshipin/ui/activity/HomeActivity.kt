/*
 * Hosts the app's main screen: a four-page ViewPager that is driven by a bottom RecyclerView
 * navigation bar, plus background server calls and reward dialogs. initView builds the navigation
 * items. For a stored login it then runs a start-up check and sends a start log. It also seeds a
 * notice queue and starts a countdown of 20 to 40 seconds that plays one queued notice and tops
 * the queue up. initData creates the pages, sends the launch intent through onNewIntent to pick
 * the first page, subscribes to LiveEventBus events, and fetches sign-in and version information.
 * Page changes go through switchFragment or onNavigationItemSelected, which keep the pager
 * position, the navigation selection and the navigation background colour in step, while the
 * shared adRequest is changed in place across chained rewarded-video calls.
 */
package com.gartetro.wukongshipin.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.BaseActivity
import com.hjq.base.BaseBean
import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.base.action.AnimAction
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppActivity
import com.gartetro.wukongshipin.app.AppFragment
import com.gartetro.wukongshipin.bean.AdRequest
import com.gartetro.wukongshipin.bean.VersionBean
import com.gartetro.wukongshipin.bean.getInstalledAppInfoAsync
import com.gartetro.wukongshipin.ext.openIncentiveVideo
import com.gartetro.wukongshipin.ext.request
import com.gartetro.wukongshipin.ext.withScope
import com.gartetro.wukongshipin.http.RetrofitManager
import com.gartetro.wukongshipin.http.api.ApiService
import com.gartetro.wukongshipin.manager.ActivityManager
import com.gartetro.wukongshipin.other.DoubleClickHelper
import com.gartetro.wukongshipin.other.PermissionCallback
import com.gartetro.wukongshipin.ui.adapter.NavigationAdapter
import com.gartetro.wukongshipin.ui.dialog.HomeAnimationGifDialog
import com.gartetro.wukongshipin.ui.dialog.HomeHbGifDialog
import com.gartetro.wukongshipin.ui.dialog.UpdateDialog
import com.gartetro.wukongshipin.ui.fragment.DramaTabFragment
import com.gartetro.wukongshipin.ui.fragment.HomeFragment
import com.gartetro.wukongshipin.ui.fragment.MakeMoneyFragment
import com.gartetro.wukongshipin.ui.fragment.TheaterFragment
import com.gartetro.wukongshipin.ui.fragment.WithdrawalFragment
import com.gartetro.wukongshipin.utils.AppInfoUtils
import com.gartetro.wukongshipin.utils.HmacSha256Util
import com.gartetro.wukongshipin.utils.MMKVUtil
import com.gartetro.wukongshipin.utils.NetworkUtils
import com.gartetro.wukongshipin.utils.isPreparation
import com.gartetro.wukongshipin.utils.loadInterstitialFullAd
import com.gartetro.wukongshipin.utils.printShowInfo
import com.gartetro.wukongshipin.utils.receiveAward
import java.io.IOException
import java.io.Serializable
import java.math.BigDecimal
import java.util.Queue
import java.util.Random
import java.util.concurrent.ConcurrentLinkedQueue
import pl.droidsonroids.gif.GifDrawable

/**
 *    desc   : 首页界面
 */
class HomeActivity : AppActivity(), NavigationAdapter.OnNavigationListener {
    /**
     * Lazily built Retrofit service used by every network call in this activity; it is created on
     * first access, which happens in initView or initData.
     */
    val apiService: ApiService by lazy { RetrofitManager.getService(ApiService::class.java) }
    /**
     * A single AdRequest reused by all rewarded-video flows. It starts as type 0 at position 4,
     * and continuousCheck and lookVideo change it in place, so a later flow sees whatever fields
     * an earlier one left set. The network status is read once, on first access.
     */
    val adRequest: AdRequest by lazy {
        AdRequest(
            type = 0,
            adPosition = 4,
            networkStatus = NetworkUtils.get(this).typeName
        )
    }
    /**
     * Both views are nullable lazies and every use goes through ?., so a missing id in the layout
     * skips the operation without an error.
     */
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_home_pager) }
    private val navigationView: RecyclerView? by lazy { findViewById(R.id.rv_home_navigation) }
    /**
     * Assigned in initData; onNewIntent reads it, and while it is null onNewIntent returns without
     * switching pages.
     */
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    private var navigationAdapter: NavigationAdapter? = null

    /**
     * Holds the same MakeMoneyFragment instance that initData adds to the pager at index 2, so
     * callers can reach that page directly.
     */
    public var makeMoneyFragment:MakeMoneyFragment? = null
    /**
     * Cleared by redEnvelope, so the "login" observer shows the red-packet dialog at most once per
     * activity instance.
     */
    private var acceptOnce : Boolean = true// 红包弹窗只显示一次
    override fun getLayoutId(): Int {
        return R.layout.home_activity
    }


    /**
     * Notices fetched from the server, consumed one per countdown finish; a concurrent queue
     * because a coroutine appends results while the countdown callback polls.
     */
    val noticeQueue: Queue<BaseBean> = ConcurrentLinkedQueue<BaseBean>()

    /**
     * Requests the notice list with the stored access token and appends every returned entry to
     * noticeQueue; only a success block is passed to withScope here.
     */
    fun addNotices() {
        withScope({
            val list = request {
                apiService.getNoticessList(
                    MMKVUtil.getAccessToken()
                )
            }
            noticeQueue.addAll(list)

        })

    }

    override fun initView() {
        // The "register" extra shows the new-user reward animation before the rest of the screen
        // is set up.
        if (intent.getBooleanExtra("register", false)) {
            newUserExperience()
        }

        // Item order must match the pager order in initData: indices 0 to 3 map to
        // TheaterFragment, DramaTabFragment, MakeMoneyFragment and WithdrawalFragment, because
        // switchFragment and onNavigationItemSelected use one index for both.
        val adapter = NavigationAdapter(this).apply {
            addItem(
                NavigationAdapter.MenuItem(
                    getString(R.string.home_nav_index),
                    ContextCompat.getDrawable(this@HomeActivity, R.drawable.home_home_selector)
                )
            )
            addItem(
                NavigationAdapter.MenuItem(
                    getString(R.string.home_nav_found),
                    ContextCompat.getDrawable(this@HomeActivity, R.drawable.home_found_selector)
                )
            )
            // Only the third item gets an extra animated drawable, which may be null if
            // getGifDrawable fails to decode it.
            addItem(
                NavigationAdapter.MenuItem(
                    getString(R.string.home_nav_money),
                    ContextCompat.getDrawable(this@HomeActivity, R.drawable.home_make_selector),
                    getGifDrawable(R.drawable.home_monery_gif)
                )
            )
            addItem(
                NavigationAdapter.MenuItem(
                    getString(R.string.home_nav_message),
                    ContextCompat.getDrawable(this@HomeActivity, R.drawable.home_message_selector)
                )
            )
            // Registers this activity for taps; onDestroy removes the listener again.
            setOnNavigationListener(this@HomeActivity)
        }

        navigationView?.adapter = adapter
        navigationAdapter = adapter
        // The start-up check and start log run only when the default MMKV store holds a
        // "map_login" key.
        if (MMKV.defaultMMKV().containsKey("map_login")) {
            withScope({
                val checkBean = request {
                    val accessToken = MMKV.defaultMMKV().getString("accessToken", "").toString()
                    // The signature covers the token followed by the literal text "null", and null
                    // is passed as the third argument.
                    apiService.ipCheck(
                        accessToken,
                        HmacSha256Util.sign(accessToken + "null"),
                        null
                    )
                }
                // When appPermissions is 1, the start log waits for READ_PHONE_STATE; only
                // onGranted is overridden here, so in this branch the log is sent only after a
                // grant. Any other value sends the log at once.
                if (checkBean.appPermissions == 1) {
                    // Installed-app information is gathered only while no "appInfoList" string is
                    // cached.
                    if (TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("appInfoList", null))) {
                        getInstalledAppInfoAsync()
                    }
                    XXPermissions.with(this@HomeActivity)
                        .permission(Permission.READ_PHONE_STATE)
                        .request(object : PermissionCallback() {
                            override fun onGranted(permissions: List<String>, all: Boolean) {
                                this@HomeActivity.withScope({
                                    request<VersionBean> {
                                        apiService.saveStartLog()
                                    }
                                })

                            }
                        })
                } else {
                    withScope({
                        request<VersionBean> {
                            apiService.saveStartLog()
                        }
                    })

                }


            }, {
                // A failure of the check request is printed, and neither branch above runs.
                it.printStackTrace()
            })
        }
        // Notices are requested whether or not a login is stored.
        addNotices()
        // nextInt(21) yields 0 to 20, so the delay is 20 to 40 seconds; for example 7 gives 27
        // seconds, passed as 27000 ms.
        var time = Random().nextInt(21) + 20
        BaseActivity.CountDownManager.startCountDown(time * 1000L, object : BaseActivity.CountDownManager.CountDownCallback {
            // Only onFinish acts: it plays at most one queued notice and refills the queue when
            // fewer than two remain.
            override fun onTick(secondsRemaining: Int) {
                // 倒计时进度回调

            }

            override fun onFinish() {
                // 倒计时结束回调
                if (noticeQueue.size > 0) {
                    // poll can still return null if the queue emptied between the size check and
                    // the poll; any exception from playback is swallowed, so the refill below
                    // still runs.
                    try {
                        val poll = noticeQueue.poll()
                        playNoticr(poll)
                    } catch (e: Exception) {

                    }
                }

                // Example: two notices queued, one polled, one left, so another fetch runs.
                // Fetched notices are appended without removing duplicates.
                if (noticeQueue.size < 2) {
                    addNotices()
                }

            }
        })

    }

    /**
     * Returns null when the GIF resource cannot be decoded (the IOException is printed), so the
     * navigation item then has no animation; other exception types propagate.
     */
    private fun getGifDrawable(gifResId: Int): Drawable? {
        var drawable: Drawable? = null
        try {
            drawable = GifDrawable(resources, gifResId)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return drawable
    }

    override fun initData() {
        // Created first and kept in the field, then added at index 2, matching the third
        // navigation item.
        makeMoneyFragment = MakeMoneyFragment.newInstance()
        pagerAdapter = FragmentPagerAdapter<AppFragment<*>>(this).apply {
            addFragment(TheaterFragment.newInstance())
            addFragment(DramaTabFragment.newInstance())
            addFragment(makeMoneyFragment!!)
            addFragment(WithdrawalFragment.newInstance())
        }.also { viewPager?.adapter = it }

        // Keeps up to two pages on each side of the current one alive; from page 0, pages 1 and 2
        // are kept and page 3 may be destroyed.
        viewPager?.offscreenPageLimit = 2

        // 初始化首页显示的 Fragment
        onNewIntent(intent)

        // A true "signInfo" event shows the same +3000 animation as a new registration.
        LiveEventBus.get("signInfo", Boolean::class.java).observe(this, {
            if (it) {
                newUserExperience()
            }
        })

        // onResume posts this event when "map_login" is missing. While acceptOnce holds, an
        // "isOneLogin" flag opens LogWechatActivity directly and leaves acceptOnce set; otherwise
        // redEnvelope shows its dialog and clears the flag.
        LiveEventBus.get<String>("login").observe(this, {

            if (acceptOnce) {
                if (MMKV.defaultMMKV().getBoolean("isOneLogin", false)) {
                    startActivity(LogWechatActivity::class.java)
                } else {
                    redEnvelope()
                }
            }

        })
        // The payload is parsed with toInt, so a non-numeric string throws NumberFormatException.
        LiveEventBus.get("switch", String::class.java).observe(this, { id ->

            switchFragment(id.toInt())

        })

        // signInfo checks "map_login" itself; newVersion relies on the check made here.
        signInfo()
        if (MMKV.defaultMMKV().containsKey("map_login")) {
            newVersion()
        }

    }

    /**
     * Called from initData for the launch intent and again whenever a new intent arrives. If
     * pagerAdapter is still null, the elvis returns early; otherwise the looked-up index goes to
     * switchFragment, which ignores -1.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 通过 Class 对象获取 Fragment 的索引
        switchFragment(
            pagerAdapter?.getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS) as Class<out AppFragment<*>>?)
                ?: return
        )
    }

    /**
     * Saves the pager position; without a pager nothing is written, and a restore then reads the
     * default 0.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, viewPager?.currentItem ?: return)
    }

    /**
     * getInt returns 0 when the key is absent, so a restore falls back to the first page.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // 恢复之前或者 Fragment 选择的位置
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX))
    }

    /**
     * 切换 Fragment
     */
    fun switchFragment(fragmentIndex: Int) {
        // -1 means no page, and everything is left unchanged.
        if (fragmentIndex == -1) {
            return
        }
        // 更换显示的 Fragment
        navigationView?.setBackgroundColor(Color.parseColor(if (fragmentIndex == 1) "#181818" else "#FFFFFF"))
        // The background colour is already set before this range check, so an index like 7
        // repaints the bar white without changing page; index 1 gets the dark #181818.
        when (fragmentIndex) {
            0, 1, 2, 3 -> {
                viewPager?.currentItem = fragmentIndex
                navigationAdapter?.setSelectedPosition(fragmentIndex)
            }
            // 查无此页
            else -> {
            }
        }
    }


    /**
     * Moves the pager and returns true for positions 0 to 3, false otherwise; unlike
     * switchFragment it does not call setSelectedPosition itself.
     */
    override fun onNavigationItemSelected(position: Int): Boolean {
        var intercept = true

        // 更换显示的 Fragment
        navigationView?.setBackgroundColor(Color.parseColor(if (position == 1) "#181818" else "#FFFFFF"))
        when (position) {
            0, 1, 2, 3 -> viewPager?.currentItem = position
            else -> {
                intercept = false
            }
        }

        return intercept
    }


    /**
     * Clears acceptOnce before showing, so later "login" events do nothing; the dialog's click
     * opens LogWechatActivity.
     */
    fun redEnvelope() {
        acceptOnce = false
        HomeHbGifDialog.Builder(this)
            .setOnDialogClickListener {
                startActivity(LogWechatActivity::class.java)
            }
            .show()
    }

    /**
     * Shows the fixed "+3000" animation, triggered by the registration extra or a true "signInfo"
     * event.
     */
    fun newUserExperience() {
        HomeAnimationGifDialog
            .Builder(this)
            .setMessageText("+3000")
            .show()
    }

    //软件更新
    fun newVersion() {
        // Compares the server's updateVersionNo with the installed version code, and only a larger
        // number shows the dialog: 12 against 11 shows it, 11 against 11 does not.
        withScope({
            val appVersionBean = request {
                apiService.appVersionUpdate(
                    HmacSha256Util.sign("")
                )
            }
            if (appVersionBean.updateVersionNo > AppInfoUtils.getAppVersionCode(this@HomeActivity)) {
                // Type "0" offers an optional update, and any other string, including an empty
                // one, forces it; both builders otherwise pass the same fields and an empty MD5.
                if (appVersionBean.type == "0") {
                    UpdateDialog.Builder(this@HomeActivity)
                        // 版本名
                        .setVersionName(appVersionBean.versionName)
                        // 是否强制更新
                        .setForceUpdate(false)
                        // 更新日志
                        .setUpdateLog(appVersionBean.description)
                        // 下载 url
                        .setDownloadUrl(appVersionBean.downloadLink)
                        // 文件 md5
                        .setFileMd5("")
                        .show()
                } else {
                    UpdateDialog.Builder(this@HomeActivity)
                        // 版本名
                        .setVersionName(appVersionBean.versionName)
                        // 是否强制更新
                        .setForceUpdate(true)
                        // 更新日志
                        .setUpdateLog(appVersionBean.description)
                        // 下载 url
                        .setDownloadUrl(appVersionBean.downloadLink)
                        // 文件 md5
                        .setFileMd5("")
                        .show()
                }
            }


        }, {
            // A network or parsing failure is printed, and no dialog appears.
            it.printStackTrace()
        })
    }


    /**
     * Builds the sign-in dialog. Its OK button starts a two-step rewarded-video flow at position 4
     * and dismisses the dialog right after starting it, without waiting for the video.
     */
    fun continuousCheck() {
        // 自定义弹窗
        BaseDialog.Builder<BaseDialog.Builder<*>>(this)
        // 设置弹窗布局
            .setContentView(R.layout.sign_day_dialog)
        // 设置 Dialog 动画
            .setAnimStyle(AnimAction.ANIM_IOS)
        // 设置点击外部是否可以取消
            .setCanceledOnTouchOutside(true)
        // 设置是否可以取消 Dialog
            .setCancelable(true)
        // 给按钮添加一个点击监听
            .setOnClickListener(R.id.btn_dialog_custom_ok,
                object : BaseDialog.OnClickListener<RelativeLayout> {
                    override fun onClick(dialog: BaseDialog?, view: RelativeLayout) {
                        isPreparation
                        // The first call runs with adRequest as type 0; the callback acts only on
                        // a result at position 4 with type 0.
                        this@HomeActivity.openIncentiveVideo(adRequest) {
                            if (it.adPosition == 4 && it.type == 0) {
                                // Inside printShowInfo, the shared adRequest is filled from the ad
                                // result, switched to type 1, and sent again; that second callback
                                // opens lookVideo while the position is still 4.
                                printShowInfo(this@HomeActivity) {
                                    // toInt throws NumberFormatException if the string resource is
                                    // not a plain integer.
                                    adRequest.adCodeId =
                                        resources.getString(R.string.reward_media_id)
                                            .toInt()
                                    adRequest.adType = it.adType
                                    adRequest.ecpmFee = BigDecimal(it.ecpm)
                                    adRequest.finishPlay = it.finishPlay
                                    // Type 1 marks the second call of the pair; lookVideo sets it
                                    // back to 0 before its own flow.
                                    adRequest.type = 1
                                    adRequest.sendRewards = it.sendRewards
                                    adRequest.adId = it.slotId.toString()
                                    adRequest.clickAdInner = it.clickAdInner
                                    adRequest.downloadApp = it.downloadApp
                                    this@HomeActivity.openIncentiveVideo(adRequest) {
                                        if (adRequest.adPosition == 4) {
                                            lookVideo(it.coinAmount.toString())
                                        }

                                    }
                                }
                            }
                        }

                        dialog?.dismiss()
                    }
                })
            .setOnClickListener(R.id.iv_icon_close,
                object : BaseDialog.OnClickListener<ImageView> {
                    override fun onClick(dialog: BaseDialog?, view: ImageView) {
                        dialog?.dismiss()
                    }
                })
            .show()
    }

    /**
     * Runs only for a stored login, and shows the sign-in dialog when today is unsigned and
     * "isNewUser" is stored as false; a missing key counts as true, so no dialog appears.
     */
    fun signInfo() {
        if (MMKV.defaultMMKV().containsKey("map_login")) {

            withScope({
                val signInBean = request {
                    apiService.info(
                        HmacSha256Util.sign("")
                    )
                }
                if (!signInBean.todaySign && !MMKV.defaultMMKV().getBoolean("isNewUser", true)) {
                    continuousCheck()
                }
            }, {
                it.printStackTrace()
            })

        }

    }

    /**
     * An amount of "0" means nothing was earned, so no dialog is shown.
     */
    fun lookVideo(coinAmount: String) {
        if (coinAmount.equals("0")) {
            return
        }


        // The dialog cannot be cancelled by touch or back, so its two buttons are the only ways to
        // close it.
        BaseDialog.Builder<BaseDialog.Builder<*>>(this)
        // 设置弹窗布局
            .setContentView(R.layout.look_video_dialog)
        // 设置 Dialog 动画
            .setAnimStyle(AnimAction.ANIM_SCALE)
        // 设置点击外部是否可以取消
            .setCanceledOnTouchOutside(false)
        // 设置是否可以取消 Dialog
            .setCancelable(false)
            .setText(R.id.textView4, "+$coinAmount")
            .setOnClickListener(R.id.ivClose,
                object : BaseDialog.OnClickListener<TextView> {
                    // Closing posts "load_interstitials" and "refresh_homepage_gold_coins" to
                    // LiveEventBus for other subscribers, then dismisses.
                    override fun onClick(dialog: BaseDialog?, view: TextView) {
                        showDialog()
                        LiveEventBus.get("load_interstitials", String::class.java).post("is")
                        LiveEventBus.get("refresh_homepage_gold_coins", String::class.java).post("gold")
                        dialog?.dismiss()
                    }
                })
            .setOnClickListener(R.id.textView9,
                object : BaseDialog.OnClickListener<TextView> {
                    override fun onClick(dialog: BaseDialog?, view: TextView) {
                        // Resets the shared request, which continuousCheck left at type 1 and
                        // position 4, so that the callback filter below, position 5 with type 0,
                        // can match.
                        adRequest.type = 0
                        adRequest.adPosition = 5
                        this@HomeActivity.openIncentiveVideo(adRequest) {
                            if (it.adPosition == 5 && it.type == 0) {
                                printShowInfo(this@HomeActivity) {
                                    adRequest.adCodeId =
                                        resources.getString(R.string.reward_media_id)
                                            .toInt()
                                    adRequest.adType = it.adType
                                    adRequest.ecpmFee = BigDecimal(it.ecpm)
                                    adRequest.finishPlay = it.finishPlay
                                    adRequest.type = 1
                                    adRequest.sendRewards = it.sendRewards
                                    adRequest.adId = it.slotId.toString()
                                    adRequest.clickAdInner = it.clickAdInner
                                    adRequest.downloadApp = it.downloadApp
                                    // The second call's coin amount is handed to receiveAward, and
                                    // showDialog runs in its callback.
                                    this@HomeActivity.openIncentiveVideo(adRequest) {
                                        this@HomeActivity.receiveAward(it.coinAmount.toString()) {
                                            showDialog()
                                        }
                                    }
                                }
                            }
                        }

                        dialog?.dismiss()
                    }
                })
            .show()


    }

    /**
     * Result code 0 is Activity.RESULT_CANCELED; it loads an interstitial for any request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("tag", "req${requestCode}code$resultCode")
        if (resultCode == 0) {

            loadInterstitialFullAd(this)
        }

    }

    /**
     * Keeps the base status-bar setup and sets the navigation bar to white.
     */
    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig()
            .navigationBarColor(R.color.white)
    }

    /**
     * The first back press only shows a hint. A second one within DoubleClickHelper's window sends
     * the task to the back and, 300 ms later, finishes every activity that ActivityManager holds.
     */
    override fun onBackPressed() {
        if (!DoubleClickHelper.isOnDoubleClick()) {
            toast(R.string.home_exit_hint)
            return
        }
        moveTaskToBack(false)
        postDelayed(Runnable { ActivityManager.getInstance().finishAllActivities() }, 300)
    }

    /**
     * Detaches the pager and navigation adapters and the navigation listener, so they no longer
     * point at this activity.
     */
    override fun onDestroy() {
        super.onDestroy()

        // 回收之前的 ViewPager 适配器
        viewPager?.adapter = null
        navigationView?.adapter = null
        navigationAdapter?.setOnNavigationListener(null)
    }


    /**
     * Every resume without "map_login" posts "login", which the observer set up in initData
     * handles.
     */
    override fun onResume() {
        super.onResume()
        if (!MMKV.defaultMMKV().containsKey("map_login")) {
            LiveEventBus.get<String>("login").post("")
        }

    }


    companion object {
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"

        @JvmOverloads
        fun start(
            context: Context,
            fragmentClass: Class<out AppFragment<*>?> = HomeFragment::class.java
        ) {
            // The page class is stored as Serializable under the extra that onNewIntent reads back
            // to pick the page.
            val intent = Intent(context, HomeActivity::class.java)
            // 指定要跳转的 Fragment
            intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass as Serializable)
            if (context !is Activity) {
                // 如果不是 Activity 的 context，请注意加入 Intent.FLAG_ACTIVITY_NEW_TASK 标记
                // 这样就不会出现：android.util.AndroidRuntimeException: Calling startActivity() from outside of an Activity
                // context requires the FLAG_ACTIVITY_NEW_TASK flag.Is this really what you want?
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
