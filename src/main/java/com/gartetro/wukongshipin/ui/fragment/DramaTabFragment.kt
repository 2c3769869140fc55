/*
 * Hosts a short-drama feed from the DP SDK inside a home tab and surrounds it with the app's own
 * balance, drama-info and reward views. onViewCreated builds the SDK draw widget once and swaps
 * its fragment into fl_container, and the lifecycle and visibility callbacks are then forwarded to
 * that child fragment. Each onResume reloads the wallet balance through a signed API call. The
 * draw listener fills the title, episode and reward-estimate views from each played video. At page
 * positions 3, 6, 9 and so on it opens a rewarded video through the shared adRequest, then follows
 * up with a second call that carries the shown ad's data.
 */
package com.gartetro.wukongshipin.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppFragment
import com.gartetro.wukongshipin.bean.AdRequest
import com.gartetro.wukongshipin.bean.UserBalanceBean
import com.gartetro.wukongshipin.ext.openIncentiveVideo
import com.gartetro.wukongshipin.ext.request
import com.gartetro.wukongshipin.ext.withScope
import com.gartetro.wukongshipin.http.RetrofitManager
import com.gartetro.wukongshipin.http.api.ApiService
import com.gartetro.wukongshipin.ui.activity.HomeActivity
import com.gartetro.wukongshipin.ui.activity.TheaterListActivity
import com.gartetro.wukongshipin.utils.HmacSha256Util
import com.gartetro.wukongshipin.utils.MMKVUtil
import com.gartetro.wukongshipin.utils.NetworkUtils
import com.gartetro.wukongshipin.utils.printShowInfo
import java.math.BigDecimal

/**
 * Must be hosted by a HomeActivity, because the withdrawal click casts requireActivity() to it.
 */
class DramaTabFragment : AppFragment<HomeActivity>() {

    // Retrofit API 服务
    private val apiService: ApiService by lazy {
        RetrofitManager.getService(ApiService::class.java)
    }
    /**
     * A single instance shared by every rewarded-video call from the draw listener, so fields set
     * by one call stay in place for the next. It needs requireContext(), so it must be first read
     * while attached, and the network type is captured only at that first read.
     */
    val adRequest: AdRequest by lazy {
        AdRequest(
            type = 0,
            adPosition = 7,
            networkStatus = NetworkUtils.get(requireContext()).typeName
        )
    }
    companion object {
        /**
         * Takes no arguments, so every instance starts with default state.
         */
        fun newInstance(): DramaTabFragment {
            return DramaTabFragment()
        }

        // 日志标签
        private const val TAG = "DramaTabFragment"

        /**
         * Passed to freeSet and lockSet on the drama detail config; the SDK decides what -1 means.
         */
        private const val FREE_SET = -1
        private const val LOCK_SET = -1
    }

    // 使用ByLazy延迟初始化可能为null的组件
    private val tvBalance by lazy { findViewById<TextView>(R.id.tvBalance) }
    private val tvMoney by lazy { findViewById<TextView>(R.id.tvMoney) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tvTitle) }
    private val tvSetOne by lazy { findViewById<TextView>(R.id.tvSetOne) }
    private val tvSetTwo by lazy { findViewById<TextView>(R.id.tvSetTwo) }
    private val textView13 by lazy { findViewById<TextView>(R.id.textView13) }
    private val tvClose by lazy { findViewById<TextView>(R.id.tvClose) }
    private val tvWatchAll by lazy { findViewById<TextView>(R.id.tvWatchAll) }
    private val tvReward by lazy { findViewById<TextView>(R.id.tvReward) }
    private val ivWithdrawal by lazy { findViewById<TextView>(R.id.ivWithdrawal) }



    /**
     * Stays null when the SDK had not started by onViewCreated; every later use goes through ?.
     * and then does nothing.
     */
    private var dpWidget: IDPWidget? = null
    private var index = 0
    /**
     * Guards init so a second onViewCreated on the same instance does not create and attach a
     * second widget.
     */
    private var isInited = false
    private var total = 0

    override fun getLayoutId(): Int {
        return R.layout.drama_home_frag_wrapper
    }

    // SDK 启动成功后初始化
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the SDK is not started yet, no widget is created here and nothing retries it later in
        // this class.
        if (DPSdk.isStartSuccess()) {
            init()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the SDK widget together with this fragment; the child fragment itself was added
        // through childFragmentManager.
        dpWidget?.destroy()
    }

    override fun initView() {
        tvClose?.setOnClickListener {
            // 判断当前是展开还是收起
            if (textView13?.maxLines == Int.MAX_VALUE) {
                // 当前是展开状态，需要收起
                textView13?.maxLines = 2
                textView13?.ellipsize = TextUtils.TruncateAt.END
                tvClose?.text = "展开"
            } else {
                // 当前是收起状态，需要展开
                textView13?.maxLines = Integer.MAX_VALUE
                textView13?.ellipsize = null
                tvClose?.text = "收起"
            }
        }

        // Opens the theater list for the drama last reported by onDPVideoPlay. video is still 0 if
        // nothing has played yet.
        tvWatchAll?.setOnClickListener {
            startActivity(Intent(requireContext(), TheaterListActivity::class.java).apply {
                putExtra("id",video)
                putExtra("type",1)
            })
        }
        ivWithdrawal?.setOnClickListener {
            (requireActivity() as HomeActivity).switchFragment(3)
        }
    }

    override fun initData() {
        // 初始化广告配置
        mMediaId = resources.getString(R.string.reward_media_id)
    }

    private fun init() {
        if (isInited) return
        initDrawWidget()
        // Set even when initDrawWidget returned early because the fragment was not added, so that
        // path is never retried.
        isInited = true
    }
    /**
     * 获取数据
     */
    private fun getData() {
        withScope(
            block = {
                val userBalanceBean = request<UserBalanceBean> {
                    val accessToken = MMKVUtil.getAccessToken()
                    val sign = HmacSha256Util.sign(MMKVUtil.getAccessToken())
                    apiService.getWalletBalance(
                        accessToken,
                        sign
                    )
                }
                tvBalance?.text = userBalanceBean.availableBalance.toInt().toString()
                // 转换为支持小数二位的字符量
                val amount = (userBalanceBean.availableBalance.divide(BigDecimal("10000")))
                val formattedAmount = String.format("%.2f", amount)
                tvMoney?.text = "≈${formattedAmount}元"
            },
            fail = { throwable ->  }
        )
    }
    private fun initDrawWidget() {
        // The detail config controls the episode page opened from the feed. Both drama listeners
        // are attached here, while the feed itself gets its own listeners below.
        val dramaDetailConfig = DPDramaDetailConfig.obtain("specific")
            .freeSet(FREE_SET)
            .lockSet(LOCK_SET)
            .hideMore(true)
            .hideLeftTopTips(true, null)
            .listener(dramaListener)
            .adListener(dramaAdListener)
        // Content type 4 and channel type 1 are SDK values. The hide flags drop the SDK's own
        // close button, channel name and drama info, since this fragment draws that information
        // itself.
        dpWidget = DPSdk.factory().createDraw(
            DPWidgetDrawParams.obtain()
                .adOffset(0)
                .drawContentType(4)
                .drawChannelType(1)
                .hideClose(true, null)
                .hideChannelName(true)
                .hideDramaInfo(true)
                .hideDramaEnter(true)
                .dramaDetailConfig(dramaDetailConfig)
                .listener(drawListener)
                .adListener(drawAdListener)
        )
        //设置 fragment 可见状态，Fragment 中的各种生命周期方法才能正确区分前后台
        dpWidget?.fragment?.userVisibleHint = userVisibleHint
        dpWidget?.let {
            // Returns from initDrawWidget, not just the let block, leaving the widget created but
            // not shown when the fragment is not attached.
            if (!this@DramaTabFragment.isAdded) {
                return
            }
            val transaction: FragmentTransaction =
                this@DramaTabFragment.childFragmentManager.beginTransaction()
            transaction.replace(R.id.fl_container, it.fragment)
            // Commits synchronously so the SDK fragment is in place before the forwarded lifecycle
            // calls below reach it, and AllowingStateLoss lets it run even after state has been
            // saved.
            transaction.commitNowAllowingStateLoss()
        }
    }

    var mMediaId: String? = null
    override fun onResume() {
        super.onResume()
        // The balance is refreshed on every resume, so returning from the withdrawal or ad screens
        // shows the current amount.
        getData()
        Log.d(TAG, "onResume")
        // Forwarded by hand after super, so the SDK player pauses and resumes along with this tab.
        dpWidget?.fragment?.onResume()
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause")
        dpWidget?.fragment?.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding this tab inside HomeActivity does not pause the child automatically, so the
        // hidden state is passed on to the SDK fragment here.
        dpWidget?.fragment?.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //设置 fragment 可见状态，Fragment 中的各种生命周期方法才能正确区分前后台
        dpWidget?.fragment?.userVisibleHint = isVisibleToUser
    }
    // 短剧详情页监听
    private var dramaListener: IDPDramaListener = object : IDPDramaListener() {
        override fun onDPSeekTo(position: Int, time: Long) {
            super.onDPSeekTo(position, time)
            Log.d(TAG, "onDPSeekTo:")

        }

        override fun onDPPageChange(pos: Int, extra: Map<String?, Any?>?) {
            super.onDPPageChange(pos, extra)
            Log.d(TAG, "onDPPageChange:" + extra.toString())
        }

        override fun onDPVideoPlay(map: Map<String, Any>?) {
            super.onDPVideoPlay(map)
            Log.d(TAG, "onDPVideoPlay:" + map.toString())
        }

        override fun onDPVideoPause(map: Map<String, Any>?) {
            super.onDPVideoPause(map)
            Log.d(TAG, "onDPVideoPause:" + map.toString())
        }

        override fun onDPVideoContinue(map: Map<String, Any>?) {
            super.onDPVideoContinue(map)
            Log.d(TAG, "onDPVideoContinue:" + map.toString())
        }

        override fun onDPVideoCompletion(map: Map<String, Any>?) {
            super.onDPVideoCompletion(map)
            Log.d(TAG, "onDPVideoCompletion:" + map.toString())
        }

        override fun onDPVideoOver(map: Map<String, Any>?) {
            super.onDPVideoOver(map)
            Log.d(TAG, "onDPVideoOver:" + map.toString())
        }

        override fun onDPClose() {
            super.onDPClose()
            Log.d(TAG, "onDPClose")
        }

        override fun onDPRequestStart(map: Map<String, Any>?) {
            super.onDPRequestStart(map)
            Log.d(TAG, "onDPRequestStart:" + map.toString())
        }

        override fun onDPRequestFail(code: Int, msg: String?, map: Map<String, Any>?) {
            super.onDPRequestFail(code, msg, map)
            Log.d(TAG, "onDPRequestFail:" + map.toString())
        }

        override fun onDPRequestSuccess(list: List<Map<String, Any>>?) {
            super.onDPRequestSuccess(list)
            if (list != null) {
                for (map in list) {
                    Log.d(TAG, "onDPRequestSuccess:$map")
                }
            }
        }

        override fun onDramaSwitch(map: Map<String, Any>?) {
            super.onDramaSwitch(map)
            Log.d(TAG, "onDramaSwitch:" + map.toString())
        }
    }

    /**
     * drama_id of the most recently played video, read by the watch-all click.
     */
    private var video: Long = 0L
    //记录已经播放的位置
    var playList = mutableListOf<Int>()
    private val drawListener = object : IDPDrawListener() {
        override fun onDPRefreshFinish() {
            Log.d(TAG, "onDPRefreshFinish")
        }

        override fun onDPPageChange(position: Int) {
            Log.d(TAG, "onDPPageChange+++++++++++++++: $position")
            // Fires on positions 3, 6, 9 and so on, never on 0. A position is added to playList
            // only inside the reward callback, so revisiting it before that callback arrives opens
            // the ad again.
            if (position % 3 == 0 && position != 0 && !playList.contains(position)) {
                // Resets the shared request to the first-stage type, because a previous follow-up
                // left it at 1.
                adRequest.type = 0
                requireActivity().openIncentiveVideo(adRequest, callback = { userAwardBean ->
                    if (userAwardBean.adPosition == 7) {
                        playList.add(position)
                        if (userAwardBean.type == 0) {
                            // For a first-stage award, reads the shown ad's details and reuses
                            // adRequest as a type-1 report carrying code id, eCPM, play and click
                            // flags. The second openIncentiveVideo ignores its result.
                            printShowInfo(requireActivity(), callback = { adData ->
                                adRequest.adCodeId = resources.getString(R.string.reward_media_id).toInt()
                                adRequest.adType = adData.adType
                                adRequest.ecpmFee =  BigDecimal(adData.ecpm)
                                adRequest.finishPlay = adData.finishPlay
                                adRequest.type = 1
                                adRequest.sendRewards = adData.sendRewards
                                adRequest.adId = adData.slotId.toString()
                                adRequest.clickAdInner = adData.clickAdInner
                                adRequest.downloadApp = adData.downloadApp
                                requireActivity().openIncentiveVideo(adRequest, callback = { })
                            })
                        }
                    }
                })
            }

        }

        override fun onDPVideoPlay(map: Map<String?, Any>) {


            Log.d(TAG, "onDPVideoPlay----------------: $map")
            // map 中包含 title、desc、total、index、drama_id 等字段
            tvTitle?.text = map["title"].toString()
            tvSetOne?.text = "第${map["index"]}集"
            tvSetTwo?.text = "· ${map["total"]}集全"
            textView13?.text = map["desc"].toString()
            video = map["drama_id"].toString().toLong()

            // For any episode other than 1, the method calls itself once with a copy whose index
            // is the Int 1. That copy's toString is "1", so the recursion stops there. The inner
            // call overwrites the episode label with 第1集, and then the outer call continues and
            // writes tvReward from the original index.
            if (map["index"].toString() != "1"){
                val toMutableMap = map.toMutableMap()
                toMutableMap["index"] = 1
                onDPVideoPlay(toMutableMap)
            }

            // Estimates yuan as 40% of the remaining episodes, truncated, with 10000 coins per
            // yuan. For total 10 and index 1, (10-1)*0.4=3.6 gives 3 yuan and 30000 coins.
            val i = ((map["total"].toString().toInt() - map["index"].toString().toInt()) * 0.4).toInt()
            val i1 = i * 10000
            // 创建SpannableStringBuilder
            val builder = SpannableStringBuilder()
            // For that example the text is 看完本剧最高得30000金币(约3元). The prefix before the coin number
            // is exactly 7 characters and the text always ends with the 2 characters 元), and the
            // span offsets below depend on both.
            builder.append("看完本剧最高得"+i1+"金币(约"+i+"元)")

            val colorSpan1 = ForegroundColorSpan(Color.parseColor("#FFFFC030"))
            val colorSpan2 = ForegroundColorSpan(Color.parseColor("#FFFFC030"))
            // Covers the coin digits, e.g. 7..12 for 30000. A separate span object is needed for
            // each range because a span instance can only be attached once.
            builder.setSpan(colorSpan1, 7, 7 +i1.toString().length, 0) // 应用颜色样式
            // Counts back from the end: length-2 skips 元), and subtracting the digit count of i
            // gives the start of the yuan number.
            builder.setSpan(colorSpan2, builder.length -i.toString().length -2, builder.length -2, 0) // 应用颜色样式
            // The true flag makes 16 a dp value rather than pixels.
            val sizeSpan1 = AbsoluteSizeSpan(16, true) // 设置为16dp
            val sizeSpan2 = AbsoluteSizeSpan(16, true) // 设置为16dp
            builder.setSpan(sizeSpan1, 7, 7 +i1.toString().length, 0) // 应用字体大小
            builder.setSpan(sizeSpan2, builder.length -i.toString().length -2, builder.length -2, 0) // 应用字体大小
            // 设置金币数为加粗
            val boldSpan1 = StyleSpan(Typeface.BOLD)
            // Spans above use flags 0 and these use EXCLUSIVE_EXCLUSIVE; both only matter if text
            // is later inserted at the span edges.
            builder.setSpan(boldSpan1, 7, 7 +i1.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // 设置元数为加粗
            val boldSpan2 = StyleSpan(Typeface.BOLD)
            builder.setSpan(boldSpan2, builder.length -i.toString().length -2, builder.length -2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 设置TextView的内容
            tvReward?.text = builder
        }

        // The remaining draw callbacks only log and change no fragment state.
        override fun onDPVideoCompletion(map: Map<String?, Any>) {
            Log.d(TAG, "onDPVideoCompletion: $map")
        }

        override fun onDPVideoOver(map: Map<String?, Any>) {
            Log.d(TAG, "onDPVideoOver: $map")
        }

        override fun onDPClose() {
            Log.d(TAG, "onDPClose")
        }

        override fun onDPRequestStart(extra: Map<String?, Any>?) {
            Log.d(TAG, "onDPRequestStart: $extra")
        }

        override fun onDPRequestSuccess(data: List<Map<String?, Any>>) {
            Log.d(TAG, "onDPRequestSuccess: $data")
        }

        override fun onDPRequestFail(code: Int, msg: String, extra: Map<String?, Any>?) {
            Log.d(TAG, "onDPRequestFail: code = $code, msg = $msg, map = $extra")
        }

        override fun onDPClickAuthorName(map: Map<String, Any>) {
            Log.d(TAG, "onDPClickAuthorName: $map")
        }

        override fun onDPClickAvatar(map: Map<String, Any>) {
            Log.d(TAG, "onDPClickAvatar: $map")
        }

        override fun onDPClickComment(map: Map<String, Any>) {
            Log.d(TAG, "onDPClickComment: $map")
        }

        override fun onDPClickLike(isLike: Boolean, map: Map<String, Any>) {
            Log.d(TAG, "onDPClickLike: isLike = $isLike, map = $map")
        }

        override fun onDPVideoPause(map: Map<String, Any>) {
            Log.d(TAG, "onDPVideoPause: $map")
        }

        override fun onDPVideoContinue(map: Map<String, Any>) {
            Log.d(TAG, "onDPVideoContinue: $map")
        }

        override fun onDPClickShare(map: Map<String, Any>?) {
            Log.d(TAG, "onDPClickShare $map")
        }
    }

    /**
     * Ad events from the drama detail page are only logged; the reward flow does not listen here.
     */
    private val dramaAdListener: IDPAdListener = object : IDPAdListener() {
        override fun onDPAdRequest(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdRequest map =  $map")
        }

        override fun onDPAdRequestSuccess(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdRequestSuccess map = $map")
        }

        override fun onDPAdRequestFail(code: Int, msg: String?, map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdRequestFail map = $map")
        }

        override fun onDPAdFillFail(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdFillFail map = $map")
        }

        override fun onDPAdShow(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdShow map = $map")
        }

        override fun onDPAdPlayStart(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdPlayStart: map = $map")
        }

        override fun onDPAdPlayPause(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdPlayPause map = $map")
        }

        override fun onRewardVerify(map: Map<String?, Any?>?) {
            Log.d(TAG, "onRewardVerify map = $map")
        }

        override fun onSkippedVideo(map: Map<String?, Any?>?) {
            Log.d(TAG, "onSkippedVideo map = $map")
        }

        override fun onDPAdPlayContinue(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdPlayContinue map = $map")
        }

        override fun onDPAdPlayComplete(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdPlayComplete map = $map")
        }

        override fun onDPAdClicked(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdClicked map = $map")
        }
    }
    /**
     * Ad events inside the feed are only logged; rewards come from the openIncentiveVideo
     * callbacks instead.
     */
    private val drawAdListener: IDPAdListener = object : IDPAdListener() {
        override fun onDPAdRequest(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdRequest map =  $map")
        }

        override fun onDPAdRequestSuccess(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdRequestSuccess map = $map")
        }

        override fun onDPAdRequestFail(code: Int, msg: String?, map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdRequestFail map = $map")
        }

        override fun onDPAdFillFail(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdFillFail map = $map")
        }

        override fun onDPAdShow(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdShow map = $map")
        }

        override fun onDPAdPlayStart(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdPlayStart: map = $map")
        }

        override fun onDPAdPlayPause(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdPlayPause map = $map")
        }

        override fun onDPAdPlayContinue(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdPlayContinue map = $map")
        }

        override fun onDPAdPlayComplete(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdPlayComplete map = $map")
        }

        override fun onDPAdClicked(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdClicked map = $map")
        }
    }
}
