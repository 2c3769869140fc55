/*
 * Builds the theater tab, which shows the wallet balance, a red-envelope ad entry, a ten-minute
 * coin countdown, recent drama history and a pager of drama categories. initView wires clicks and
 * keeps the TabLayout and ViewPager in step. initData fills the pager from the DPSdk category list
 * and subscribes to LiveEventBus events that refresh data or switch the countdown buttons. getData
 * runs on every resume and on refresh events, loading the balance, envelope availability,
 * ten-minute status and then the history list. The countdownRunnable ticks once per second through
 * countDownHandler until ten minutes pass, then countDown tells the server and swaps rlBtnTime for
 * rlFinishTime.
 */
package com.gartetro.wukongshipin.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.base.action.AnimAction
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.aop.SingleClick
import com.gartetro.wukongshipin.app.AppFragment
import com.gartetro.wukongshipin.bean.AdRequest
import com.gartetro.wukongshipin.bean.TheaterItemBean
import com.gartetro.wukongshipin.ext.openIncentiveVideo
import com.gartetro.wukongshipin.ext.request
import com.gartetro.wukongshipin.ext.withScope
import com.gartetro.wukongshipin.http.api.ApiService
import com.gartetro.wukongshipin.ui.activity.HomeActivity
import com.gartetro.wukongshipin.ui.activity.SearchVideoActivity
import com.gartetro.wukongshipin.ui.activity.TheaterListActivity
import com.gartetro.wukongshipin.ui.activity.ViewHistoryActivity
import com.gartetro.wukongshipin.ui.adapter.HistoryAdapter
import com.gartetro.wukongshipin.ui.dialog.NewUserDialog
import com.gartetro.wukongshipin.utils.MMKVUtil
import com.gartetro.wukongshipin.utils.NetworkUtils
import com.gartetro.wukongshipin.utils.gone
import com.gartetro.wukongshipin.utils.loadInterstitialFullAd
import com.gartetro.wukongshipin.utils.visible

import java.math.BigDecimal

/**
 * Hosted only by HomeActivity, which it casts requireActivity() to when switching to page 3.
 */
class TheaterFragment : AppFragment<HomeActivity>() {

    companion object {

        fun newInstance(): TheaterFragment {
            return TheaterFragment()
        }

    }

    /**
     * Counts taps for handleButtonClick and goes back to 0 after every fifth tap.
     */
    private var clickCount = 0
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    /**
     * Both requests are lazy because requireContext() throws before the fragment is attached, so
     * they must not be read earlier.
     */
    val adRequest by lazy { AdRequest(type = 0, adPosition = 1, networkStatus = NetworkUtils.get(requireContext()).getTypeName()) }
    val adRequest_10 by lazy { AdRequest(type = 0, adPosition = 3, networkStatus = NetworkUtils.get(requireContext()).getTypeName()) }
    internal val apiService: ApiService by lazy { apiServiceProvider() }
    internal val rlBtnTime by lazy { findViewById<RelativeLayout>(R.id.rlBtnTime) }
    internal val rlFinishTime by lazy { findViewById<RelativeLayout>(R.id.rlFinishTime) }
    private val ivSearch by lazy { findViewById<ImageView>(R.id.ivSearch) }
    private val llIsShow by lazy { findViewById<LinearLayout>(R.id.llIsShow) }
    private val tvAvailable by lazy { findViewById<TextView>(R.id.tvAvailable) }
    private val tvSecond by lazy { findViewById<TextView>(R.id.tvSecond) }
    private val tvBalance by lazy { findViewById<TextView>(R.id.tvBalance) }
    private val tvMoney by lazy { findViewById<TextView>(R.id.tvMoney) }
    private val tvMore by lazy { findViewById<TextView>(R.id.tvMore) }
    private val tvMill by lazy { findViewById<TextView>(R.id.tvMill) }
    private val clNoVideo by lazy { findViewById<ConstraintLayout>(R.id.clNoVideo) }
    private val ivWithdrawal by lazy { findViewById<ImageView>(R.id.ivWithdrawal) }

    var currentMilliseconds = 0L // 已倒计时时长（毫秒）
    private val ivRedHome by lazy { findViewById<ImageView>(R.id.ivRedHome) }
    private val tabLayout by lazy { findViewById<TabLayout>(R.id.tabLayout) }
    private val viewPager by lazy { findViewById<ViewPager>(R.id.viewPager) }
    private val rvRecentlyWatched by lazy { findViewById<RecyclerView>(R.id.rvRecentlyWatched) }
    private val tvZj by lazy { findViewById<TextView>(R.id.tvZj) }
    private val historyAdapter by lazy { HistoryAdapter(requireContext()) }

    // 广告类
    private var mTTFullScreenVideoAd: TTFullScreenVideoAd? = null
    /**
     * Filled from R.string.full_media_id in initData.
     */
    var mMediaId: String? = null
    var isShowKing: Boolean = false

    // 广告监听
    private var mFullScreenVideoListener: TTAdNative.FullScreenVideoAdListener? = null
    private var mFullScreenVideoAdInteractionListener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener? = null

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.rlBtnTime -> { //获取金币按钮
                NewUserDialog(requireContext(), 1) { }.show()
            }
            R.id.ivWithdrawal -> {
                (requireActivity() as HomeActivity).switchFragment(3)
            }
            R.id.rlFinishTime -> {//看广告领红包金币
                // Gson turns this map into the JSON {"watchNumber":"3"}, which goes as
                // adPositionData with position 3; the red-envelope branch below sends "1" with
                // position 1 instead.
                val data = hashMapOf<String, Any>(
                    "watchNumber" to "3",
                )
                adRequest_10.type = 0
                adRequest_10.adPosition = 3
                adRequest_10.adPositionData = Gson().toJson(data)
                requireActivity().openIncentiveVideo(adRequest_10, TheaterFragmentAwardHandler(this))
            }
            R.id.tvMore -> {  //查看历史记录
                startActivity(Intent(requireContext(), ViewHistoryActivity::class.java))
            }
            R.id.ivSearch -> { //跳转搜索
                startActivity(SearchVideoActivity::class.java)
            }
            R.id.ivRedHome -> {//看广告领红包金币
                val data = hashMapOf<String, Any>(
                    "watchNumber" to "1",
                )
                // adRequest is shared with lookVideo and can be changed, so type, position and
                // payload are set again before every use.
                adRequest.type = 0
                adRequest.adPosition = 1
                adRequest.adPositionData = Gson().toJson(data)
                requireActivity().openIncentiveVideo(adRequest, TheaterFragmentAdPositionOneHandler(this))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.theater_fragment
    }

    /**
     * clNoVideo is registered here, but its own setOnClickListener further down replaces that
     * listener, so a tap on it runs bulkSkit rather than onClick.
     */
    override fun initView() {
        setOnClickListener(
            rlBtnTime,
            ivWithdrawal,
            rlFinishTime,
            tvMore,
            ivSearch,
            ivRedHome,
            clNoVideo,
        )
        tvZj?.setOnClickListener {

        }
        // Selecting a tab moves the pager, and swiping the pager selects the tab. Selecting a tab
        // that is already selected only reaches onTabReselected, which does nothing, so the two
        // listeners do not call each other in a loop.
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                upDateTab(tab, true)
                viewPager?.currentItem = tab!!.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                upDateTab(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Page positions match tab positions because initData adds one tab and one page per
            // category in the same order.
            override fun onPageSelected(position: Int) {
                tabLayout?.getTabAt(position)?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        rvRecentlyWatched?.run {
            layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = historyAdapter  // 绑定适配器
        }
        // Opens the same screen with the same extras and request code 999 as bulkSkit, using the
        // tapped history item's id.
        historyAdapter.setOnItemClickListener(object : HistoryAdapter.onItemClickListener {
            override fun onItemClick(video: Long) {
                val intent = Intent(requireContext(), TheaterListActivity::class.java).apply {
                    putExtra("id", video)
                    putExtra("type", 0)
                }
                startActivityForResult(intent, 999)
            }

        })
        clNoVideo?.setOnClickListener {
            bulkSkit()
        }

    }

    // 点击计数方法：连续点击五次切换最近观看列表与空视图
    private fun handleButtonClick() {
        // Pre-increment counts this tap first, so the fifth tap (clickCount going from 4 to 5)
        // toggles which of the two views is visible.
        if (++clickCount >= 5) {
            if (rvRecentlyWatched!!.visibility == View.VISIBLE) {
                rvRecentlyWatched?.gone()
                clNoVideo?.visible()
            } else {
                rvRecentlyWatched?.visible()
                clNoVideo?.gone()
            }
            clickCount = 0
        }
    }

    override fun initData() {
        // Pages are added later in the category callback, so the adapter starts empty until DPSdk
        // answers.
        pagerAdapter = FragmentPagerAdapter(this)
        viewPager?.adapter = pagerAdapter
        // Keeps up to two pages on each side of the current one alive, so nearby category lists
        // are not rebuilt on every swipe.
        viewPager?.offscreenPageLimit = 2

        mMediaId = resources.getString(R.string.full_media_id)

        // 加载插屏广告
        val mLoadInterstitials = LiveEventBus.get("load_interstitials", String::class.java)
        // Observers bound to this fragment's lifecycle ignore the posted value; only the arrival
        // of the event matters.
        mLoadInterstitials.observe(this)
        {
            loadInterstitialFullAd(requireActivity())
        }
        // 观看广告后刷新接口
        LiveEventBus.get("refresh_homepage_gold_coins", String::class.java).observe(this)
        {
            getData()
        }
        // 刷新历史记录
        LiveEventBus.get("refreshHistoricalRecord", String::class.java).observe(this)
        {
            getData()
        }
        //判断是否开启十分钟
        if (MMKVUtil.getBoolean("notShow") == true) {
            rlFinishTime?.visibility = View.VISIBLE
        } else {
            rlFinishTime?.visibility = View.GONE
        }
        // 隐藏领取按钮
        LiveEventBus.get("isNot", String::class.java).observe(this)
        {
            rlBtnTime?.visibility = View.GONE
            if (isShowKing) {
                rlFinishTime?.visibility = View.GONE
            }
        }
        // 显示领取按钮，值不为 showTime 时开始倒计时
        LiveEventBus.get("showTime", String::class.java).observe(this) {
            rlBtnTime?.visibility = View.VISIBLE
            if (!it.equals("showTime")) {
                rlBtnTime?.postDelayed({// 延迟开始倒计时
                    countDownHandler.post(countDownRunnable)
                }, 1000) // 延迟1秒开始倒计时
            }
            // Both scales pivot on the view's centre (0.5, 0.5 relative to itself), growing to
            // 1.2x or shrinking back over 300 ms.
            val scale_up = ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            scale_up.setDuration(300)
            val scale_down = ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            scale_down.setDuration(300)
            val animationSet = AnimationSet(true)
            animationSet.addAnimation(scale_up)
            animationSet.addAnimation(scale_down)
            // Only scale_up is started; a ScaleAnimation leaves no lasting change by default, so
            // the button returns to normal size once the 300 ms end.
            rlBtnTime?.postDelayed({// 延迟播放放大动画
                rlBtnTime?.startAnimation(scale_up)
            }, 10)
        }
        // 短剧标签
        if (DPSdk.isStartSuccess()) {
            // Gives the fixed order for the category tabs that the DPSdk callback sorts by.
            val desiredOrder = listOf("都市", "现言", "热血", "玄幻", "古言", "悬疑", "其他剧情", "逆袭", "动作")
            DPSdk.factory().requestDramaCategoryList(object : IDPWidgetFactory.DramaCategoryCallback {
                override fun onSuccess(categories: List<String>?) {
                    Log.e("onSuccess", "短剧分类：${Gson().toJson(categories)}")
                    // indexOf gives -1 for a category missing from desiredOrder, so such
                    // categories sort ahead of the listed ones. sortedBy is stable, so they keep
                    // their original order among themselves. Example: ["悬疑", "X", "都市"] has keys
                    // 5, -1 and 0 and becomes ["X", "都市", "悬疑"].
                    val sortedCategories = categories!!.sortedBy { desiredOrder.indexOf(it) }
                    sortedCategories.forEach { typeName ->
                        // 添加 Tab 并设置自定义 View
                        val tab = tabLayout?.newTab()!!.setCustomView(R.layout.item_tablayout).apply {
                            customView?.findViewById<TextView>(R.id.tabItem)?.text = typeName
                        }
                        tabLayout?.addTab(tab)
                        // 安全添加 Fragment
                        pagerAdapter?.addFragment(TheaterPageFragment().apply {
                            arguments = Bundle().apply {
                                putString("typeName", typeName)
                            }
                        })

                    }
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    toast(errorMsg)
                }
            })
        }
        // Glide loads the drawable as an animated GIF and binds the request to this fragment's
        // lifecycle.
        Glide.with(this).asGif().load(R.drawable.icon_home_gif).into(ivRedHome!!)
    }

    // 一键追剧
    fun bulkSkit() {
        if (DPSdk.isStartSuccess()) {
            // Requests page 1 with Int.MAX_VALUE as the count, so a single call asks for the whole
            // catalogue.
            DPSdk.factory().requestAllDrama(1, Int.MAX_VALUE, true, object : IDPWidgetFactory.DramaCallback {
                override fun onError(code: Int, msg: String?) {
                    Log.d("WuKong_csj", "request failed, code = " + code + ", msg = " + msg)
                }

                // Keeps dramas with the largest total and skips the first two list positions, then
                // picks one at random. Example: totals [80, 80, 60, 80] give maxTotal 80, indexes
                // 0 and 1 are excluded, and only index 3 qualifies. An empty or null list gives a
                // null maxTotal, no candidates, and the early return below.
                override fun onSuccess(dataList: List<DPDrama>?, info: Map<String, Any>?) {
                    Log.d("WuKong_csj", "request success, drama size = " + dataList?.size)

                    // 计算最大 total
                    val maxTotal = dataList?.maxByOrNull { it.total }?.total
                    // 过滤出符合条件的短剧
                    val filteredDramas = dataList
                        ?.filterIndexed { index, drama -> index > 1 && drama.total == maxTotal } // 条件1 和 条件2

                    // 随机选取一个短剧
                    val randomDrama = filteredDramas?.randomOrNull()
                    // When no drama qualified there is no id, and nothing is opened.
                    val idValue = randomDrama?.id ?: return
                    // Same extras and request code 999 as a tap on a history item.
                    val intent = Intent(requireContext(), TheaterListActivity::class.java).apply {
                        putExtra("id", idValue)
                        putExtra("type", 0)
                    }
                    startActivityForResult(intent, 999)

                    // 输出结果（或根据需要处理）
                    Log.d("WuKong_csj", "Filtered dramas IDs: " + idValue)

                    // 如果有至少一部剧，获取第一部剧
                    val firstDrama = dataList?.takeIf { it.isNotEmpty() }?.first()
                }
            })
        } else {
            Log.d("WuKong_csj", "sdk还未初始化 ")
        }
    }

    override fun onResume() {
        super.onResume()
        // Every return to this screen reloads the balance, envelope state, ten-minute status and
        // history.
        getData()
    }

    // 获取接口数据
    @SuppressLint("SetTextI18n", "CheckResult")
    internal fun getData() {
        // Three independent requests: the wallet request, then the envelope request, then
        // tenMinutesInfo with its own request. Each updates only its own views, and history loads
        // only after the wallet request returns.
        withScope({
            val data = request { walletBalanceRequest() }
            // 当前可用余额
            tvBalance?.text = "${data.availableBalance.toInt()}"
            // 换算后金额
            val amountDecimal = data.availableBalance.divide(BigDecimal("10000"))
            // 保留2位小数
            val formattedAmount = String.format("%.2f", amountDecimal)
            // Example: availableBalance 12345 shows "12345" in tvBalance. Divided by 10000 it is
            // 1.2345, which "%.2f" rounds half-up to "1.23", so tvMoney shows "≈1.23元".
            tvMoney?.text = "≈" + formattedAmount + "元";

            // History is fetched inside the wallet scope, so it runs only after
            // walletBalanceRequest has returned.
            historyRecord()
        })
        withScope({
            val data = request { envelopeInfoRequest() }
            // The red-envelope icon shows whenever availableTimes is non-zero, including negative
            // values.
            if (data.availableTimes == 0) {
                ivRedHome?.visibility = View.GONE
            } else {
                ivRedHome?.visibility = View.VISIBLE
            }
        })
        tenMinutesInfo()
    }

    // 倒计时获取金币接口
    fun countDown() {
        // Reached from countDownRunnable once the ten minutes have run out.
        withScope({
            val data = request { tenMinRequest() }
            // Saving the flag makes initData show rlFinishTime on the next start, even before the
            // server status arrives.
            MMKVUtil.put("notShow", true)
            // The button swap happens only after tenMinRequest returns inside the outer scope.
            withScope({
                rlBtnTime?.visibility = View.GONE
                rlFinishTime?.visibility = View.VISIBLE
            })
        })
    }

    // 判断是否开启十分钟接口
    fun tenMinutesInfo() {
        withScope({
            val data = request { requestUserInfo() }
            // A tenMin value of exactly 1 shows the finish button, and any other value hides it.
            if (data.tenMin == 1) {
                rlFinishTime?.visibility = View.VISIBLE
            } else {
                rlFinishTime?.visibility = View.GONE
            }
        })
    }

    // 更新 Tab 布局
    private fun upDateTab(tab: TabLayout.Tab?, isSelect: Boolean) {
        // Works only for tabs built with the item_tablayout custom view; for other tabs view is
        // null and every call is skipped.
        val view = tab?.customView?.findViewById<TextView>(R.id.tabItem)
        if (isSelect) {
            view?.isSelected = true
            view?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            view?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            view?.setTextColor(Color.parseColor("#212121"))
        } else {
            view?.isSelected = false
            view?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            view?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            view?.setTextColor(Color.parseColor("#999999"))
        }
        view?.invalidate()
    }

    //历史记录
    fun historyRecord() {
        if (DPSdk.isStartSuccess()) {
            // The callback returns the full list; the adapter gets only its first three items.
            DPSdk.factory().getDramaHistory(0, 0, object : IDPWidgetFactory.DramaCallback {
                override fun onError(code: Int, msg: String?) {
                    Log.e("history", "clearDramaHistory error code = $code, msg =$msg")
                }

                override fun onSuccess(dataList: List<DPDrama>?, info: Map<String, Any>?) {
                    Log.d("history", "getDramaHistory success, dramaList = $dataList")
                    // With no history, the empty view replaces the list and the "more" link is
                    // hidden, so an empty list is never shown.
                    if (dataList.isNullOrEmpty()) {
                        clNoVideo?.visibility = View.VISIBLE
                        rvRecentlyWatched?.visibility = View.GONE
                        tvMore?.visibility = View.GONE

                    } else {
                        clNoVideo?.visibility = View.GONE
                        rvRecentlyWatched?.visibility = View.VISIBLE
                        tvMore?.visibility = View.VISIBLE
                        val json2 = Gson().toJson(dataList)
                        // 转换为具体对象集合
                        val dramaList = Gson().fromJson<MutableList<TheaterItemBean>>(json2, object : TypeToken<MutableList<TheaterItemBean>>() {}.type)
                        // 取前三条展示
                        val limitedDramaList = dramaList.take(3).toMutableList()
                        // The whole list, not only the first three items, is saved as JSON under
                        // "history_data". Converting DPDrama through JSON into TheaterItemBean
                        // depends on the two classes having matching field names.
                        MMKV.defaultMMKV().encode("history_data", Gson().toJson(dramaList))
                        // Only these at most three items reach the horizontal list.
                        historyAdapter.setData(limitedDramaList)
                    }
                }
            })
        }
    }

    // 领金币弹窗
    fun lookVideo(coinAmount: String) {
        // An amount of "0" opens no dialog at all.
        if (coinAmount == "0"){
            return
        }
        // Back and outside taps are turned off, so the ivClose and textView9 listeners are the
        // dialog's only controls. textView4 shows the amount with a leading "+".
        BaseDialog.Builder<BaseDialog.Builder<*>>(requireContext())
            .setContentView(R.layout.look_video_dialog)
            .setAnimStyle(AnimAction.ANIM_SCALE)
            .setCanceledOnTouchOutside(false) // 设置点击屏幕 Dialog 不消失
            .setCancelable(false) // 设置点击返回键 Dialog 不消失
            .setText(R.id.textView4, "+${coinAmount}")
            .setOnClickListener(R.id.ivClose, TheaterFragmentLookVideoCloseListener())
            .setOnClickListener(R.id.textView9, TheaterFragmentLookVideoRewardListener(coinAmount, this)).show()
    }

    // 倒计时(每秒刷新一次界面）
    val durationInMillis = 10 * 60 * 1000L // 持续时间 10 分钟
    val interval: Long = 1000L // 间隔时间 1 秒
    /**
     * The no-argument Handler uses the looper of the thread that builds the fragment, so the
     * runnable's view updates run there.
     */
    val countDownHandler = Handler()
    /**
     * Each run shows the remaining time and schedules itself again one interval later. The first
     * run with nothing left calls countDown and stops rescheduling.
     */
    val countDownRunnable: Runnable = object : Runnable {
        override fun run() {
            val remainingTime = durationInMillis - currentMilliseconds
            if (remainingTime > 0) {
                // Example: with currentMilliseconds at 1000, remaining is 599000, minutes is
                // 599000 / 60000 = 9 and seconds is 599 % 60 = 59, so the views show "09" and
                // "59".
                val minutes: Long = (remainingTime / (1000 * 60)) % 60
                val seconds = (remainingTime / 1000) % 60
                tvSecond?.text = String.format("%02d", minutes)
                tvMill?.text = String.format("%02d", seconds)
                // Time moves forward by adding one interval per tick, not by reading the clock, so
                // a late-running handler stretches the ten minutes.
                currentMilliseconds += interval
                countDownHandler.postDelayed(this, interval)
            } else {
             // countDown is called once here because the runnable stops scheduling itself in this
             // branch.
             countDown()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 666 with RESULT_OK hides both countdown buttons; the 999 results from
        // the drama screen change nothing here.
        if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
            rlBtnTime?.visibility = View.GONE
            rlFinishTime?.visibility = View.GONE
        }
    }

    // 释放全屏视频广告
    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message, so countDownRunnable cannot
        // touch views after the fragment is destroyed.
        countDownHandler.removeCallbacksAndMessages(null)
        // Runs only while a full-screen ad is held; its mediation manager is destroyed along with
        // the fragment.
        mTTFullScreenVideoAd?.mediationManager?.destroy()
    }

}
