/*
 * Plays one short drama through the DPSdk drama-detail widget, gates episodes behind rewarded ads,
 * and shows the user's wallet balance and notices. initView checks that the SDK has started, then
 * init requests the drama by its id, episodesUnlocked asks the server which episodes are free or
 * unlocked and builds theaterListBean, and only then does initWidget mount the widget fragment.
 * From there the widget drives the screen through dramaListener: isNeedBlock starts the ad chain
 * for gated episodes, showAdIfNeeded registers the successVideo observer that releases an episode,
 * and receiveSuccess marks the episode unlocked after the reward arrives. Leaving always goes
 * through the dialog built by backVideoHome.
 */
package com.gartetro.wukongshipin.ui.activity

import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.sdk.dp.IDPWidget
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.google.gson.Gson
import com.hjq.base.BaseBean
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppActivity
import com.gartetro.wukongshipin.bean.AdRequest
import com.gartetro.wukongshipin.bean.TheaterListBean
import com.gartetro.wukongshipin.ext.errorAdLogLiveData
import com.gartetro.wukongshipin.ext.openIncentiveVideo
import com.gartetro.wukongshipin.ext.request
import com.gartetro.wukongshipin.ext.withScope
import com.gartetro.wukongshipin.http.RetrofitManager
import com.gartetro.wukongshipin.http.api.ApiService
import com.gartetro.wukongshipin.manager.ActivityManager
import com.gartetro.wukongshipin.ui.dialog.AnimationGifDialog
import com.gartetro.wukongshipin.ui.dialog.SelectionsDialog
import com.gartetro.wukongshipin.utils.HmacSha256Util
import com.gartetro.wukongshipin.utils.MMKVUtil
import com.gartetro.wukongshipin.utils.NetworkUtils
import com.gartetro.wukongshipin.utils.printShowInfo
import java.math.BigDecimal
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Queue
import java.util.Random
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

class TheaterListActivity  : AppActivity() {

    private val tvVideoTotalEpisodes by lazy { findViewById<TextView>(R.id.tvVideoTotalEpisodes) }
    private val tvVideoName by lazy { findViewById<TextView>(R.id.tvVideoName) }
    private val tvVideoEpisodes by lazy { findViewById<TextView>(R.id.tvVideoEpisodes) }
    private val tvBalance by lazy { findViewById<TextView>(R.id.tvBalance) }
    private val tvMoney by lazy { findViewById<TextView>(R.id.tvMoney) }
    private val tvUnlockMoney by lazy { findViewById<TextView>(R.id.tvUnlockMoney) }
    private val ivWithdrawal by lazy { findViewById<TextView>(R.id.ivWithdrawal) }
    private val constraintLayout4 by lazy { findViewById<ConstraintLayout>(R.id.constraintLayout4) }
    /**
     * Read lazily from the intent; -1 when the extra is absent, and passed to the widget as text
     * through toString.
     */
    private val fromGid by lazy { intent?.getLongExtra("from_gid", -1) }
    /**
     * Null only when there is no intent; initView compares it with 0 to pick the ad position.
     */
    private val type by lazy { intent?.getIntExtra("type", 0) }
    private var dpWidget: IDPWidget? = null
    var outerDrama: DPDrama? = null
    private var enableCustomReport = false
    /**
     * One entry per episode, episode i at position i-1, built once by episodesUnlocked. isLock is
     * true for episodes that play without an ad (free or already unlocked), and at most one entry
     * should carry isPlay.
     */
    val theaterListBean=ArrayList<TheaterListBean>()
    var selectionsDialog: SelectionsDialog? = null
    /**
     * Episode number, 1-based, of the last gated episode that started the ad chain; stays -1 until
     * then, and receiveSuccess indexes lockIndex-1 with it.
     */
    var lockIndex = -1
    /** The one successVideo observer, for the episode that last reached showAdIfNeeded. */
    private var successVideoObserver: Observer<String>? = null
    /**
     * Refilled by getData and drained one item at a time by backVideoHome; concurrent because the
     * refill runs from a request callback.
     */
    val noticeQueue: Queue<BaseBean> = ConcurrentLinkedQueue()

    internal val apiService by lazy {
        RetrofitManager.getService(ApiService::class.java)
    }

    companion object {
        private const val TAG = "TheaterListActivity"
        const val FROM_GID = "from_gid"
        var enterFrom: DPWidgetDramaDetailParams.DPDramaEnterFrom = DPWidgetDramaDetailParams.DPDramaEnterFrom.DEFAULT
    }

    /**
     * Starts at 1 and is replaced by the server's free episode count. The selections dialog and
     * the ad error observer also overwrite it to jump playback, and isNeedBlock falls back to it
     * when a drama has no entry in mUnlockIndexMap.
     */
    private var mInitUnlockIndex = 1

    /**
     * 短剧详情页的配置模式
     */
    private var mode = "specific"

    /**
     * 播放进度
     */
    private var currentDuration = 0

    /**
     * 剧情提示的顶部边距
     */
    var tipsTopMargin = -1
    private var videoId: Long = 0
    /**
     * Current episode as seen by the leave dialog: set from the drama in init, then moved by
     * receiveSuccess.
     */
    private var index = 0
    /**
     * Episode count from requestDrama; bounds the list built in episodesUnlocked.
     */
    private var total = 0
    private var typeSearch = 0
    /**
     * Per drama id, the highest episode number that plays without blocking; isNeedBlock blocks
     * anything above it unless mHasUnlockIndexMap lists it.
     */
    private val mUnlockIndexMap: MutableMap<Long, Int> = LinkedHashMap()
    /**
     * Per drama id, the episode numbers the successVideo observer has released one by one.
     */
    private val mHasUnlockIndexMap: MutableMap<Long, MutableList<Int>> = LinkedHashMap()
    /**
     * Last entered episode whose entry was marked isLock, which the ad error observer returns
     * playback to.
     */
    private var oldIndex = 1
    /**
     * Taken from the "index" key of each play event.
     */
    private var lastIndex = 1

    var mMediaId: String? = null

    /**
     * A single mutable request object shared by every ad call. isNeedBlock resets type to 0 and
     * sets adPositionData, and the reward chain overwrites type and the ad metrics, so values from
     * one ad remain in place for the next.
     */
    val adRequest by lazy {
        AdRequest(type = 0, adPosition = 6,  networkStatus = NetworkUtils.get(this).getTypeName(),)
    }
    override fun getLayoutId() = R.layout.activity_theater_list

    override fun initView() {
        setOnClickListener(R.id.tvVideoEpisodes,R.id.constraintLayout4,R.id.ivWithdrawal)
        videoId = intent.getLongExtra("id",0)
        typeSearch = intent.getIntExtra("typeSearch",0)
        // 8 when the type extra is non-zero, otherwise 6; the reward callback in isNeedBlock
        // accepts either value.
        adRequest.adPosition = if (type != 0) 8 else 6
        // Without a started SDK the screen toasts and finishes, but getData below still runs
        // because finish does not stop this method.
        if (DPSdk.isStartSuccess()) {
            init()
        } else {
            toast("SDK未初始化")
            finish()
        }
        getData()
        // When an ad fails, playback jumps back to the last episode that was not blocked.
        // Observed once here: getData runs again after each unlock.
        errorAdLogLiveData.observe(this){
            mInitUnlockIndex = oldIndex
            dpWidget?.setCurrentDramaIndex(mInitUnlockIndex)
        }
        // The unlock amount shown is chosen at random from this fixed list each time the screen
        // opens; no server value feeds it.
        val items = listOf(800, 1000,1500,2000,2500,3000,3500,4000,4500)
        val randomItem = items[Random().nextInt(items.size)]
        tvUnlockMoney?.text = randomItem.toString()
    }

    /**
     * Runs two independent requests: the wallet balance, signed with the access token, and the
     * notice list. It runs on open and again after every reward through receiveSuccess.
     */
    private fun getData(){
        withScope({
                val userBalanceBean = request {
                    val accessToken = MMKVUtil.getAccessToken()
                    val sign = HmacSha256Util.sign(
                        MMKVUtil.getAccessToken()
                    )
                    apiService.getWalletBalance(
                        accessToken,
                        sign
                    )
                }
                // toInt drops the fractional part of the balance for the plain counter.
                tvBalance?.text = userBalanceBean.availableBalance.toInt().toString()
            // Example: an available balance of 12345 becomes 1.2345 here and is shown as "≈1.23元";
            // a divisor that is a power of ten always yields a terminating decimal, so divide
            // needs no rounding mode.
            val bigDecimal = userBalanceBean.availableBalance.divide(BigDecimal("10000"))
            // 保留 2 位小数，自动四舍五入
            val formatted = String.format("%.2f", bigDecimal)
                tvMoney?.text = "≈${formatted}元"
        }){}
        withScope({
            val request = request {
                apiService.getNoticessList(MMKVUtil.getAccessToken())
            }
                // Each reload replaces the queue, so a reward's reload queues no notice twice.
                noticeQueue.clear()
                noticeQueue.addAll(request)
        }
        )
    }

    override fun initData() {
        mMediaId = resources.getString(R.string.reward_media_id)
    }

    /**
     * Requests the single drama by videoId. On success the first drama fills the header and seeds
     * mUnlockIndexMap with the current mInitUnlockIndex (1 at this point), and episodesUnlocked
     * then continues the setup. On error only a toast is shown, so the widget is never created.
     */
    private fun init() {
        DPSdk.factory().requestDrama(
            arrayListOf(videoId),
            object : IDPWidgetFactory.DramaCallback {
                override fun onError(p0: Int, p1: String?) {
                    toast(p1)
                }

                override fun onSuccess(dataList: List<DPDrama>?, p1: MutableMap<String, Any>?) {
                    Log.e(TAG,"请求指定列表："+Gson().toJson(dataList))
                    if (!dataList.isNullOrEmpty()) {
                        // Only the first returned drama is used; the rest of the list is ignored.
                        val drama = dataList.first() ?: return
                        outerDrama = drama
                        mUnlockIndexMap[drama.id] = mInitUnlockIndex
                        tvVideoTotalEpisodes?.text = String.format(getString(R.string.video_episodes_total),drama.total)
                        total = drama.total
                        index = drama.index
                        tvVideoName?.text = drama.title
                        tvVideoEpisodes?.text = String.format(getString(R.string.video_episodes),drama.index)
                        // Must come after total is set, because episodesUnlocked builds one list
                        // entry per episode up to total.
                        episodesUnlocked(videoId)
                    }
                }
            }
        )

    }

    /**
     * Does nothing until outerDrama is set. It starts at the drama's own index and at
     * currentDuration, and routes every player and ad event to the two listeners below. If
     * createDramaDetail returns null, dpWidget stays null and no fragment is mounted, so every
     * dpWidget?. call becomes a no-op.
     */
    private fun initWidget() {
        val dpDrama = outerDrama ?: return
        val params = DPWidgetDramaDetailParams.obtain()
            .detailConfig(
                DPDramaDetailConfig.obtain(mode)
                    .bottomOffset(20)
                    .infiniteScrollEnabled(true)
                    .scriptTipsTopMargin(tipsTopMargin)
                    .hideLeftTopTips(true,null)
                    .showCellularToast(true)
                    .hideMore(true)
                    .listener(dramaListener)
                    .adListener(dramaAdListener)
            ).id(dpDrama.id)
            .index(dpDrama.index)
            .currentDuration(currentDuration)
            .fromGid(fromGid.toString())
            .from(enterFrom)
        val widget = DPSdk.factory().createDramaDetail(params)
        dpWidget = widget
        if (widget != null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.flContainer, widget.fragment).commit()
        }
    }

    /**
     * tvVideoEpisodes opens the leave dialog. constraintLayout4 builds a new selections dialog
     * over the shared episode list, and the picked number both jumps the widget and becomes
     * mInitUnlockIndex. ivWithdrawal posts "3" on the "switch" bus, closes the search or history
     * screens according to typeSearch, and then finishes.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when(view.id){
            R.id.tvVideoEpisodes -> {
                backVideoHome()
            }
            R.id.constraintLayout4 ->{
                selectionsDialog = SelectionsDialog(this, theaterListBean){
                    mInitUnlockIndex = it
                    dpWidget?.setCurrentDramaIndex(it)
                }
                selectionsDialog?.show()
            }
            R.id.ivWithdrawal ->{
                LiveEventBus.get("switch", String::class.java).post("3")
                if (typeSearch==666){
                    ActivityManager.getInstance().finishActivity(SearchResultActivity::class.java)
                    ActivityManager.getInstance().finishActivity(SearchVideoActivity::class.java)
                }
                if (typeSearch==888){
                    ActivityManager.getInstance().finishActivity(ViewHistoryActivity::class.java)
                }
                finish()
            }
        }
    }

    /**
     * Fetches the server's episode info. Its free episode count becomes the blocking threshold for
     * this drama. Episode i is then marked isLock when it is within the free count or listed in
     * unlockEpisode, and isPlay only when i equals the free count. Example: total 5, free 2,
     * unlockEpisode [4] gives isLock true for 1, 2 and 4, false for 3 and 5, and isPlay on 2. With
     * a free count of 0, no entry starts with isPlay.
     */
    private fun episodesUnlocked(id:Long){
        lifecycleScope.launch {
            val episodeBean = request {
                val accessToken = MMKV.defaultMMKV().getString("accessToken", "").toString()
                apiService.videoInfo(
                    accessToken,
                    id
                )
            }
            outerDrama?.let {
                mInitUnlockIndex = episodeBean.freeEpisodesNumber
                mUnlockIndexMap[it.id] = mInitUnlockIndex
            }

            // Appends without clearing, which is correct only while init runs once per screen.
            for (i in 1..total){
                if (i==mInitUnlockIndex){
                    theaterListBean.add(TheaterListBean(index = i, isLock = episodeBean.unlockEpisode.contains(i) || i<=episodeBean.freeEpisodesNumber, isPlay = true))
                } else{
                    if (episodeBean.unlockEpisode.contains(i) || i<=episodeBean.freeEpisodesNumber){
                        theaterListBean.add(TheaterListBean(index = i, isLock = true, isPlay = false))
                    }else{
                        theaterListBean.add(TheaterListBean(index = i, isLock = false, isPlay = false))
                    }
                }
            }
            // Created once the list exists, since its first isNeedBlock reads it.
            initWidget()
        }
    }

    /**
     * Runs when the second ad in the isNeedBlock chain pays out. It shows the coin animation and
     * refreshes balance and notices. Posting successVideo fires the observer registered in
     * showAdIfNeeded, which releases the widget's current episode. The entry at lockIndex is then
     * marked playable, so lockIndex must already have been set by isNeedBlock.
     */
    fun receiveSuccess(coinAmount:String){
        AnimationGifDialog.Builder(this).setMessage("+$coinAmount").show()
        getData()
        LiveEventBus.get("successVideo", String::class.java).post("")
        theaterListBean[lockIndex-1].isLock = true
        // The unlocked episode becomes the current one, which the leave dialog counts from.
        index = lockIndex
        Log.d(TAG, "backVideoHome:222222222222222222222 -----$index")
    }

    /**
     * Only logs each ad stage with its parameter map; no ad event changes state here.
     */
    private val dramaAdListener: IDPAdListener = object : IDPAdListener() {
        override fun onDPAdRequest(map: Map<String, Any>) {
            Log.d(TAG, "onDPAdRequest map =  $map")
        }

        override fun onDPAdRequestSuccess(map: Map<String, Any>) {
            Log.d(TAG, "onDPAdRequestSuccess map = $map")
        }

        override fun onDPAdRequestFail(code: Int, msg: String?, map: Map<String, Any>) {
            Log.d(TAG, "onDPAdRequestFail map = $map")
        }

        override fun onDPAdFillFail(map: Map<String, Any>) {
            Log.d(TAG, "onDPAdFillFail map = $map")
        }

        override fun onDPAdShow(map: Map<String, Any>) {
            Log.d(TAG, "onDPAdShow map = $map")
        }

        override fun onDPAdPlayStart(map: Map<String, Any>) {
            Log.d(TAG, "onDPAdPlayStart: map = $map")
        }

        override fun onDPAdPlayPause(map: Map<String, Any>) {
            Log.d(TAG, "onDPAdPlayPause map = $map")
        }

        override fun onDPAdPlayContinue(map: Map<String, Any>) {
            Log.d(TAG, "onDPAdPlayContinue map = $map")
        }

        override fun onDPAdPlayComplete(map: Map<String, Any>) {
            Log.d(TAG, "onDPAdPlayComplete map = $map")
        }

        override fun onDPAdClicked(map: Map<String, Any>) {
            Log.d(TAG, "onDPAdClicked map = $map")
        }
    }

    /**
     * Most callbacks only log. isNeedBlock, showAdIfNeeded and onDramaSwitch keep the header, the
     * episode list and the unlock maps in step with the player.
     */
    private val dramaListener: IDPDramaListener = object : IDPDramaListener() {
        override fun onDPSeekTo(position: Int, time: Long) {
            super.onDPSeekTo(position, time)
            Log.d(TAG, "onDPSeekTo:")
        }

        override fun onDPPageChange(position: Int, map: MutableMap<String, Any>?) {
            super.onDPPageChange(position, map)
            Log.d(TAG, "onDPPageChange:" + map?.toString())
        }

        override fun onDPVideoPlay(map: MutableMap<String, Any>?) {
            super.onDPVideoPlay(map)
            Log.d(TAG, "onDPVideoPlay:" + map?.toString())
            (map?.get("index") as? Int)?.let { lastIndex = it }
        }

        override fun onDPVideoPause(map: MutableMap<String, Any>?) {
            super.onDPVideoPause(map)
            Log.d(TAG, "onDPVideoPause:" + map?.toString())
        }

        override fun onDPVideoContinue(map: MutableMap<String, Any>?) {
            super.onDPVideoContinue(map)
            Log.d(TAG, "onDPVideoContinue:" + map?.toString())
        }

        override fun onDPVideoCompletion(map: MutableMap<String, Any>?) {
            super.onDPVideoCompletion(map)
            Log.d(TAG, "onDPVideoCompletion:" + map?.toString())
        }

        override fun onDPVideoOver(map: MutableMap<String, Any>?) {
            super.onDPVideoOver(map)
            Log.d(TAG, "onDPVideoOver:" + map?.toString())
        }

        override fun onDPClose() {
            super.onDPClose()
            Log.d(TAG, "onDPClose")
        }

        override fun onDPRequestStart(map: MutableMap<String, Any>?) {
            super.onDPRequestStart(map)
            Log.d(TAG, "onDPRequestStart:" + map?.toString())
        }

        override fun onDPRequestFail(code: Int, msg: String?, map: MutableMap<String, Any>?) {
            super.onDPRequestFail(code, msg, map)
            Log.d(TAG, "onDPRequestFail:" + map?.toString())
        }

        override fun onDPRequestSuccess(data: MutableList<MutableMap<String, Any>>?) {
            super.onDPRequestSuccess(data)
            if (!data.isNullOrEmpty()){
                for (mutableMap in data) {
                    Log.d(TAG, "onDPRequestSuccess:" + mutableMap)
                }
            }
        }

        // Called by the widget when an episode is entered, and it makes two separate decisions. If
        // the episode's list entry is not isLock, it records lockIndex, stores {videoId,
        // contentId} as JSON in adPositionData and opens a first rewarded video. A type-0 award at
        // position 6 or 8 then leads, via printShowInfo, to a second video that reports the ad
        // data with type 1, and its result goes to receiveSuccess. Otherwise the episode becomes
        // oldIndex. The return value comes only from the two maps.
        override fun isNeedBlock(drama: DPDrama?, index: Int, map: Map<String, Any>?): Boolean {
            if (drama == null) return false
            Log.d(TAG, "isNeedBlock: index = $index")
            tvVideoEpisodes?.text = String.format(getString(R.string.video_episodes),index)
            val unlockIndex = mUnlockIndexMap[drama.id] ?: mInitUnlockIndex
            val hasUnlockIndexList = mHasUnlockIndexMap[drama.id] ?: arrayListOf()
            // index is 1-based here; a value outside 1..total throws IndexOutOfBoundsException.
            val theaterListBean2 = theaterListBean[index-1]
            if (!theaterListBean2.isLock){
                lockIndex = index
               var  watchAnAdForHeart = HashMap<String,String>()
                watchAnAdForHeart["videoId"] = videoId.toString()
                watchAnAdForHeart["contentId"] = lockIndex.toString()
                adRequest.type = 0
                val s = Gson().toJson(watchAnAdForHeart)
                adRequest.adPositionData = s
                this@TheaterListActivity.openIncentiveVideo(adRequest) { awardBean ->
                    if (awardBean.adPosition == 6 || awardBean.adPosition == 8) {
                        if (awardBean.type == 0) {

                              printShowInfo(this@TheaterListActivity) { adData ->
                                  adRequest.run {
                                      // The reward media id resource is parsed as an Int for the
                                      // report.
                                      adCodeId = resources.getString(R.string.reward_media_id).toInt()
                                      adType = adData.adType
                                      ecpmFee = BigDecimal(adData.ecpm)
                                      finishPlay = adData.finishPlay
                                      type = 1
                                      sendRewards = adData.sendRewards
                                      adId = adData.slotId.toString()
                                      clickAdInner = adData.clickAdInner
                                      downloadApp = adData.downloadApp
                                  }
                                  this@TheaterListActivity.openIncentiveVideo(adRequest) {
                                      receiveSuccess(it.coinAmount.toString())
                                    }
                              }
                        }
                    }
                }
            }else{
                oldIndex = index
            }

           val arrayList= ArrayList<TheaterListBean>()
            theaterListBean.forEach {
                if (it.isPlay){
                    arrayList.add(it)
                }
            }
            // Only one entry should carry isPlay. The first entry still flagged, if any, is cleared
            // and the episode being entered takes the flag, so the selections dialog highlights it.
            arrayList.firstOrNull()?.isPlay = false
            theaterListBean2.isPlay = true
            // Example: with unlockIndex 2 and released [3], index 3 returns false and plays, while
            // index 4 returns true and the SDK calls showAdIfNeeded.
            val needBlock = index > unlockIndex && !hasUnlockIndexList.contains(index)
            return needBlock
        }

        // Called by the SDK for a blocked episode and closes any open selections dialog first. A
        // gated entry only gets a waiting toast, because the ad chain was already started by
        // isNeedBlock. An entry already marked isLock gets a successVideo post after 500 ms, so
        // the observer releases it without an ad.
        override fun showAdIfNeeded(
            drama: DPDrama?,
            callback: IDPDramaListener.Callback?,
            map: MutableMap<String, Any>?
        ) {
            super.showAdIfNeeded(drama, callback, map)
            if (drama == null) return
            Log.d(TAG, "showAdIfNeeded:" + map?.toString())
            selectionsDialog?.dismiss()
           // Requires a non-null map whose "index" value prints as an integer; otherwise this
           // throws.
           val index = map!!["index"].toString().toInt()
            val theaterListBean2 = theaterListBean[index-1]
            if (!theaterListBean2.isLock){
                ToastUtils.showLong("看完广告可解锁下集, 广告加载中...")
            } else{
                postDelayed({
                    LiveEventBus.get("successVideo", String::class.java).post("")
                },500)
            }
              dpWidget?.let {
                   // Any successVideo event, whether from the delayed post above or from
                   // receiveSuccess, records the widget's current episode as released and tells
                   // the SDK to stop blocking it. The previous episode's observer goes first.
                   successVideoObserver?.let { LiveEventBus.get("successVideo", String::class.java).removeObserver(it) }
                   successVideoObserver = Observer<String> { result ->
                       var hasUnlockIndexList = mHasUnlockIndexMap[drama.id] ?: arrayListOf()
                       hasUnlockIndexList.add(it.currentDramaIndex)
                       mHasUnlockIndexMap[drama.id] = hasUnlockIndexList
                       callback?.onDramaRewardArrived()
                   }
                   // Bound to the activity lifecycle, so the bus drops it when the screen is
                   // destroyed.
                   LiveEventBus.get("successVideo", String::class.java).observe(this@TheaterListActivity, successVideoObserver!!)

              }

        }

        // Refreshes the header when the widget moves to another drama. The shown episode is the
        // map's index plus one, so 0 displays as 1, and a missing index throws.
        override fun onDramaSwitch(map: Map<String, Any>?) {
            super.onDramaSwitch(map)

            Log.d(TAG, "onDramaSwitch:" + map?.toString())
            val title = map?.get("title") as? String
            val total = map?.get("total") as? Int
            val index = map?.get("index") as? Int
            tvVideoTotalEpisodes?.text = String.format(getString(R.string.video_episodes_total),total)
            tvVideoName?.text = title
            tvVideoEpisodes?.text =String.format(getString(R.string.video_episodes),index!!+1)
        }

        override fun onDramaGalleryClick(params: Map<String, Any>?) {
            super.onDramaGalleryClick(params)

            if (params == null) return

            Log.d(TAG, "onDramaGalleryClick: $params")
        }

        override fun onDramaGalleryShow(params: Map<String, Any>?) {
            super.onDramaGalleryShow(params)

            if (params == null) return

            Log.d(TAG, "onDramaGalleryShow: $params")
        }

        override fun onRewardDialogShow(params: Map<String, Any>?) {
            super.onRewardDialogShow(params)

            if (params == null) return
            Log.d(TAG, "onRewardDialogShow: $params")
        }

        override fun onUnlockDialogAction(action: String?, map: Map<String, Any>?) {
            super.onUnlockDialogAction(action, map)

            if (map == null) return
            Log.d(TAG, "onUnlockDialogAction: action=$action map=$map")
        }

        override fun onDurationChange(current: Long) {
            super.onDurationChange(current)
            Log.d(TAG, "onDurationChange: current = $current")
        }

        // Builds an overlay the widget places over the player: the drama title in a 20sp text
        // view, 300 px from the top and centred horizontally, inside a frame that fills the
        // container.
        override fun createCustomView(container: ViewGroup, map: MutableMap<String, Any>?): View {
            Log.d(TAG, "createCustomView: map=$map")
            val textView = TextView(container.context)
            textView.setText((map?.get("title") as? String) ?: "")
            textView.setTextColor(Color.parseColor("#FFFF00FF"))
            textView.setTextSize(20f)
            val layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = 300
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            textView.setLayoutParams(layoutParams)
            val frameLayout = FrameLayout(container.context)
            frameLayout.setLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            frameLayout.addView(textView)
            return frameLayout
        }
    }

    /**
     * Plays at most one queued notice per call, then shows a dialog that cannot be dismissed by
     * touching outside or pressing back. The number in it is round((total - index) * 0.4); for
     * example, total 60 and index 10 gives 20, and total 8 and index 5 gives 1.2, which rounds to
     * 1. ivClose destroys the widget and finishes the screen, while textView9 only closes the
     * dialog.
     */
    fun backVideoHome(){
        if (noticeQueue.size>0){
            val poll = noticeQueue.poll()
            playNoticr(poll)
        }
        val roundToInt = ((total -index)*0.4).roundToInt()
        Log.d(TAG, "backVideoHome: $roundToInt"+"total"+total+"index"+index)
        BaseDialog.Builder<BaseDialog.Builder<*>>(this)
            // 加载自定义的布局
            .setContentView(R.layout.back_video_dialog)
            // 设置动画
            .setAnimStyle(AnimAction.ANIM_SCALE)
            // 设置点击屏幕外不会取消
            .setCanceledOnTouchOutside(false)
            // 设置点击返回键不会取消
            .setCancelable(false)
            .setText(R.id.textView4, roundToInt.toString())
            .setOnClickListener(R.id.ivClose, object : BaseDialog.OnClickListener<TextView> {
                override fun onClick(dialog: BaseDialog?, view: TextView) {
                    dialog?.dismiss()
                    dpWidget?.destroy()
                    finish()
                }
            })
            .setOnClickListener(R.id.textView9, object : BaseDialog.OnClickListener<TextView> {
                override fun onClick(dialog: BaseDialog?, view: TextView) {
                    dialog?.dismiss()
                }
            })
            .show()
    }

    /**
     * Tells listeners on "refreshHistoricalRecord" to reload, then releases the widget.
     */
    override fun onDestroy() {
        super.onDestroy()
        LiveEventBus.get("refreshHistoricalRecord", String::class.java).post("is")
        dpWidget?.destroy()
    }

    /**
     * super is not called, so back never closes the screen directly; it only opens the leave
     * dialog.
     */
    override fun onBackPressed() {
        backVideoHome()
    }

}
