/*
 * Runs a search screen that shows hot search terms from the server in a two-column grid, shows one
 * native feed ad above them, and sends typed queries to SearchResultActivity. initData reads the
 * ad media id, starts the ad load and the hot-term request, and routes the keyboard search action
 * and the Enter key to searchClick. The ad path goes from loadFeedAd to initListeners, then to
 * onFeedAdLoad, printShowInfo and showFeedAd, where either the express render callback or
 * FeedAdUtils puts the ad view into flContent. The ad listeners set myFinishPlay and
 * myClickAdInner. The back arrow and the back key copy these into adRequest before opening an
 * incentive video, unless adRequest.adLogId is still 0.
 */
package com.gartetro.wukongshipin.ui.activity

import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppActivity
import com.gartetro.wukongshipin.bean.AdRequest
import com.gartetro.wukongshipin.bean.SearchBean
import com.gartetro.wukongshipin.csj.utils.FeedAdUtils
import com.gartetro.wukongshipin.csj.utils.UIUtils
import com.gartetro.wukongshipin.ext.openIncentiveVideo
import com.gartetro.wukongshipin.ext.request
import com.gartetro.wukongshipin.ext.withScope
import com.gartetro.wukongshipin.http.RetrofitManager
import com.gartetro.wukongshipin.http.api.ApiService
import com.gartetro.wukongshipin.ui.adapter.SearchAdapter
import com.gartetro.wukongshipin.utils.HmacSha256Util
import com.gartetro.wukongshipin.utils.NetworkUtils
import com.gartetro.wukongshipin.utils.gone

class SearchVideoActivity : AppActivity() {
    private val imageView5: ImageView? by lazy {
        findViewById(R.id.imageView5)
    }
    private val tvSearch: TextView? by lazy {
        findViewById(R.id.tvSearch)
    }
    private val etSearch: EditText? by lazy {
        findViewById(R.id.etSearch)
    }
    private val rvRecentlyWatched: RecyclerView? by lazy {
        findViewById(R.id.rvRecentlyWatched)
    }
    private val searchAdapter: SearchAdapter by lazy {
        SearchAdapter(this)
    }

    private val apiService: ApiService by lazy {
        RetrofitManager.getService(ApiService::class.java)
    }

    private val mFeedContainer: FrameLayout? by lazy {
        findViewById(R.id.flContent)
    }
    /**
     * Holds the first ad from the latest successful load. It stays null until onFeedAdLoad runs,
     * and showFeedAd and onDestroy both check for that.
     */
    private var mTTFeedAd: TTFeedAd? = null
    /**
     * Must be assigned in initData before loadFeedAd reads it, because reading a lateinit property
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mMediaId: String
    /**
     * Only the express listener's onAdShow sets this to 1, since the non-express onAdShow only
     * logs. Nothing resets it, and it is copied into adRequest.finishPlay when leaving the screen.
     */
    private var myFinishPlay: Int = 0
    /**
     * Set to 1 by a click on either the express path or the non-express path, and never reset.
     */
    var myClickAdInner: Int = 0
    /**
     * Created on first access, so networkStatus is read once at that moment. type starts at 0 and
     * becomes 1 when leaving, and printShowInfo fills in ecpmFee.
     */
    val adRequest: AdRequest by lazy {
        AdRequest(
            type = 0,
            networkStatus = NetworkUtils.get(this).typeName
        )
    }

    override fun getLayoutId(): Int = R.layout.search_vedio_activity

    override fun initView() {
        setOnClickListener(
            R.id.imageView5,
            R.id.tvSearch
        )
        rvRecentlyWatched?.apply {
            // Two columns stacked vertically, so items fill the grid row by row.
            layoutManager = GridLayoutManager(this@SearchVideoActivity, 2).apply {
                orientation = GridLayoutManager.VERTICAL
            }
            adapter = searchAdapter
        }
        searchAdapter?.setOnItemClickListener(object : SearchAdapter.onItemClickListener {
            override fun onItemClick(video: Long) {

            }
        })

    }


    override fun initData() {
        // Assigned first because loadFeedAd reads the lateinit mMediaId.
        mMediaId = resources.getString(R.string.feed_native_media_id)
        loadFeedAd()
        searchHot()
        // Returning true consumes the IME search action. Any other action returns false and keeps
        // its default handling.
        etSearch?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchClick()
                return@setOnEditorActionListener true
            }

            false

        }
        etSearch?.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                searchClick()
                return@setOnKeyListener true
            }
            false
        }
    }

    private fun loadFeedAd() {
        // Asks for one ad, with an image size as wide as the screen in pixels and 340dp converted
        // to pixels high.
        val adSlot = AdSlot.Builder()
            .setCodeId(mMediaId)
            .setImageAcceptedSize(UIUtils.getScreenWidthInPx(this!!), UIUtils.dp2px(this, 340f))
            .setAdCount(1)
            .build()
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(this!!)
        // The listeners must exist before the load call, because mFeedAdListener is null until
        // initListeners runs.
        initListeners()
        adNativeLoader.loadFeedAd(adSlot, mFeedAdListener)
    }

    private var mFeedAdListener: TTAdNative.FeedAdListener? = null
    private fun showFeedAd() {
        if (mTTFeedAd == null) {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法")
            return
        }
        // If the mediation manager is null, nothing is shown. Express ads render asynchronously
        // and are added in onRenderSuccess, while other ads get a view built at once by
        // FeedAdUtils.
        val mediationManager: MediationNativeManager? = mTTFeedAd!!.getMediationManager()
        if (mediationManager != null) {
            if (mediationManager.isExpress) {
                mTTFeedAd!!.setExpressRenderListener(mExpressAdInteractionListener)
                mTTFeedAd!!.render()
            } else {
                val adView = FeedAdUtils.getFeedAdFromFeedInfo(mTTFeedAd, this!!, null, mAdInteractionListener)
                if (adView != null) {
                    // Detaches the view from any earlier parent, because Android throws
                    // IllegalStateException when a view that already has a parent is added again.
                    UIUtils.removeFromParent(adView)
                    mFeedContainer!!.removeAllViews()
                    mFeedContainer!!.addView(adView)
                }
            }
        }
    }

    private var mExpressAdInteractionListener: MediationExpressRenderListener? = null
    private var mAdInteractionListener: TTNativeAd.AdInteractionListener? = null
    private fun initListeners() {
        mFeedAdListener = object : TTAdNative.FeedAdListener {
            override fun onError(errCode: Int, errMsg: String) {
                Log.d(TAG, "feed load fail, errCode: $errCode, errMsg: $errMsg")
            }

            override fun onFeedAdLoad(list: List<TTFeedAd>?) {
                if (list == null || list.isEmpty()) {
                    Log.d(TAG, "feed load success, but list is null")
                    return
                }
                Log.d(TAG, "feed load success")
                // Only the first item is used, matching the ad count of 1 in the slot.
                mTTFeedAd = list[0]

                // Runs before showFeedAd so that adRequest.ecpmFee is recorded before the ad is
                // displayed.
                printShowInfo(mTTFeedAd!!)
                Thread.sleep(200)
                showFeedAd()
            }
        }

        mExpressAdInteractionListener = object : MediationExpressRenderListener {
            override fun onRenderFail(view: View?, errMsg: String?, errCode: Int) {
                Log.d(TAG, "feed express render fail, errCode: $errCode, errMsg: $errMsg")
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
                Log.d(TAG, "feed express render success")
                if (mTTFeedAd != null) {
                    val adView: View = mTTFeedAd!!.getAdView()
                    UIUtils.removeFromParent(adView)
                    mFeedContainer!!.removeAllViews()
                    mFeedContainer!!.addView(adView)
                    mTTFeedAd!!.setDislikeCallback(this@SearchVideoActivity, object : TTAdDislike.DislikeInteractionCallback {
                        override fun onShow() {

                        }

                        // When the user picks any dislike reason, the whole ad container is hidden
                        // rather than removed.
                        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                            if (mFeedContainer != null) {
                                mFeedContainer!!.gone()
                            }
                        }

                        override fun onCancel() {

                        }
                    })
                }
            }

            override fun onAdShow() {
                myFinishPlay = 1
                Log.d(TAG, "feed express show")
            }

            override fun onAdClick() {
                Log.d(TAG, "feed express click")
                myClickAdInner = 1
            }
        }

        mAdInteractionListener = object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                Log.d(TAG, "feed click")
                myClickAdInner = 1

            }

            override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                Log.d(TAG, "feed creative click")
            }

            override fun onAdShow(ad: TTNativeAd?) {
                Log.d(TAG, "feed show")
            }
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.imageView5 -> {
                // While adLogId is 0 the screen closes at once. Otherwise the flags are marked on
                // adRequest, the incentive video opens, and finish runs in its callback.
                if (adRequest.adLogId == 0L) {
                    finish()
                } else {
                    adRequest.type = 1
                    adRequest.clickAdInner = myClickAdInner
                    adRequest.sendRewards = 1
                    adRequest.finishPlay = myFinishPlay
                    //打开激励视频
                    this@SearchVideoActivity.openIncentiveVideo(
                        adRequest
                    ) {
                        finish()
                    }
                }

            }

            R.id.tvSearch -> {
                searchClick()
            }

        }
    }

    fun searchClick() {
        // The text is forwarded as typed, with no trimming and no empty check, under the extra key
        // "etSearch".
        val etSearch = etSearch?.editableText.toString()
        val intent = Intent(this, SearchResultActivity::class.java).apply {
            putExtra("etSearch", etSearch)
        }
        startActivity(intent)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the loaded ad when the screen is destroyed. If no ad ever loaded there is
        // nothing to release.
        if (mTTFeedAd != null) {
            mTTFeedAd!!.destroy()
        }
    }

    override fun onBackPressed() {
        // Uses the same rule as the back arrow, except that the callback runs the default back
        // handling instead of calling finish.
        if (adRequest.adLogId == 0L) {
            finish()
        } else {
            adRequest.type = 1
            adRequest.clickAdInner = myClickAdInner
            adRequest.sendRewards = 1
            adRequest.finishPlay = myFinishPlay
            //打开激励视频
            this@SearchVideoActivity.openIncentiveVideo(
                adRequest
            ) {
                super.onBackPressed()
            }
        }
    }

    fun printShowInfo(adInfo: TTFeedAd) {
        // Returns without changing adRequest if the mediation manager reports no show eCPM.
        val showEcpm: MediationAdEcpmInfo = (adInfo.getMediationManager() as MediationBaseManager).getShowEcpm() ?: return
        val ecpm = showEcpm.ecpm
        // A null ecpm falls back to "0.0", which gives BigDecimal 0.0, while "12.5" gives 12.5. A
        // non-numeric string would throw NumberFormatException here.
        adRequest.ecpmFee = (ecpm ?: "0.0").toBigDecimal()
        //打开激励视频
        this@SearchVideoActivity.openIncentiveVideo(
            adRequest
        ) {
        }
    }

    /**
     * 搜索热词
     */
    private fun searchHot() {

        // The first lambda runs the request and fills the list. The second receives any thrown
        // error, shows its message as a toast and prints the stack trace.
        withScope({
            val list: List<SearchBean> = request {
                val sign = HmacSha256Util.sign("")
                apiService.search(sign)
            }
            // Serialises the response and parses it back through TypeToken, producing a new
            // MutableList of SearchBean.
            val searchBeans: MutableList<SearchBean> = Gson().fromJson(
                Gson().toJson(list),
                object : TypeToken<MutableList<SearchBean>>() {}.type
            )
            // addData appends rather than replaces. searchHot runs once from initData, so the grid
            // holds one copy of the terms.
            searchAdapter?.addData(searchBeans)

        }, {
            ToastUtils.showLong(it.message)
            it.printStackTrace()
        })
    }

    companion object {
        /**
         * Tag shared by every log call in this screen.
         */
        private val TAG: String = "WuKong_csj"
    }
}
