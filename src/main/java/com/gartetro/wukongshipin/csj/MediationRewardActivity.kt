/*
 * Loads a mediated rewarded video ad when the screen is created, shows it once loading succeeds,
 * and reports the outcome to the caller through an activity result. onCreate resets the shared
 * report values and starts the load. The load listener stores the ad and shows it, and the
 * interaction listener records the show time, reward verification and completion. Completing or
 * skipping calls passData, which packs the media id, ecpm, slot id, play and reward flags and
 * start time into the result and finishes. A load or playback error finishes without setting a
 * result.
 */
package com.gartetro.wukongshipin.csj

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.hjq.toast.ToastUtils
import com.gartetro.wukongshipin.R

/**
 * 激励视频对接聚合广告
 */
class MediationRewardActivity : Activity() {

    /**
     * Both listeners are built by initListeners just before the load request, so neither is null
     * when handed to the SDK or the ad.
     */
    private var mRewardVideoListener: TTAdNative.RewardVideoAdListener? = null
    private var mRewardVideoAdInteractionListener: TTRewardVideoAd.RewardAdInteractionListener? = null
    /**
     * Set by both the load and the cache callback; whichever runs later overwrites it with the ad
     * it receives.
     */
    private var mTTRewardVideoAd: TTRewardVideoAd? = null

    //Code ID
    var mMediaId: String = ""
    /**
     * Wall-clock millis at onAdShow; it stays 0 until then and is returned as-is in the result.
     */
    private var mStartTimeStamp: Long = 0L
    /**
     * Whole seconds from show to completion or skip, e.g. 15,900 ms elapsed gives 15 through
     * integer division.
     */
    private var duration = 0
    /**
     * Result intent created in onCreate; passData dereferences it with !!, so it must be set
     * before any completion or skip callback.
     */
    private var intent: Intent? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.BaseDialogTheme)
        setContentView(R.layout.mediation_activity_reward)
        //加载激励广告代码位id
        mMediaId = resources.getString(R.string.reward_media_id)
        finishPlay = 0
        ecpm = "0"
        slotId = "0"
        loadRewardVideoAd()
        intent = Intent()
    }

    private fun loadRewardVideoAd() {
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(mMediaId)
            .setOrientation(2)
            .build()
        // The listeners are built first because the load call receives mRewardVideoListener
        // directly.
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(this)
        initListeners()
        mTTAdNative.loadRewardVideoAd(adSlot, mRewardVideoListener)
    }

    private fun showRewardVideoAd() {
        // Guards against showing before a load callback has stored an ad; it then only logs and
        // returns.
        if (mTTRewardVideoAd == null) {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法")
            return
        }
        // The interaction listener is attached before showing so onAdShow and later events reach
        // this activity.
        mTTRewardVideoAd!!.setRewardAdInteractionListener(mRewardVideoAdInteractionListener)
        mTTRewardVideoAd!!.showRewardVideoAd(this)
    }

    /**
     * 激励广告交互监听
     */
    private fun initListeners() {
        mRewardVideoListener = object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {
                Log.i(
                    TAG,
                    "reward load fail: errCode: $code, errMsg: $message"
                )
                // A load failure tells the user and closes without setResult, so the caller gets a
                // cancelled result.
                ToastUtils.show("视频加载失败，请稍后再试")
                finish()
            }

            override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd) {
                Log.i(TAG, "reward load success")
                mTTRewardVideoAd = ttRewardVideoAd
                try {
                    // Waits 200 ms on the callback's thread before showing; an interruption
                    // surfaces as a RuntimeException.
                    Thread.sleep(200)
                    showRewardVideoAd()
                } catch (e: InterruptedException) {
                    throw RuntimeException(e)
                }
            }

            override fun onRewardVideoCached() {
                Log.i(TAG, "reward cached success")
            }

            override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd) {
                Log.i(TAG, "reward cached success 2")
                mTTRewardVideoAd = ttRewardVideoAd
                // The cache callback is the only path that captures ecpm and slotId, through
                // printShowInfo.
                printShowInfo(mTTRewardVideoAd)
            }
        }
        mRewardVideoAdInteractionListener = object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                Log.i(TAG, "reward show")
                mStartTimeStamp = System.currentTimeMillis();
            }

            override fun onAdVideoBarClick() {
                Log.i(TAG, "reward click")
            }

            override fun onAdClose() {
                Log.i(TAG, " 视频关闭")
                // Closing only marks playback finished; the result is sent from onVideoComplete or
                // onSkippedVideo.
                finishPlay = 1;
            }

            override fun onVideoComplete() {
                Log.i(TAG, "reward onVideoComplete")
                duration = ((System.currentTimeMillis() - mStartTimeStamp) / 1000).toInt()
                Log.i(TAG, "广告时长：${duration}")
                finishPlay = 1;
                passData()
            }

            override fun onVideoError() {
                Log.i(TAG, "reward onVideoError")
                // A playback error closes with no result, like a load failure.
                finish()
            }

            override fun onRewardVerify(
                verified: Boolean,
                code: Int,
                msg: String,
                count: Int,
                extra: String
            ) {
                Log.i(TAG, "奖励验证" + verified)
                // Verification and arrival both set sendRewards to 1; a false flag leaves the
                // earlier value, so one positive callback is enough.
                if (verified) {
                    sendRewards = 1;
                }
            }

            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle) {
                Log.i(TAG, "reward 奖励已达到"+isRewardValid)
                if (isRewardValid){
                    sendRewards = 1;
                }
            }

            override fun onSkippedVideo() {
                Log.i(TAG, "reward onSkippedVideo")
                // A skip reports like a completion, so finishPlay is 1 in both cases and only
                // sendRewards can differ.
                duration = ((System.currentTimeMillis() - mStartTimeStamp) / 1000).toInt()
                Log.i(TAG, "广告时长：${duration}")
                finishPlay = 1;
                passData()
            }
        }
    }
    /**
     * Per-instance reward flag, 0 by default and 1 once a reward callback reports success.
     */
    private var sendRewards:Int=0

    /**
     * adType is fixed at 1, and RESULT_OK is set before finish so the caller receives the packed
     * values.
     */
    fun passData(){
        intent!!.putExtra("mMediaId",mMediaId)
        intent!!.putExtra("adType",1)
        intent!!.putExtra("ecpm",ecpm)
        intent!!.putExtra("slotId",slotId)
        intent!!.putExtra("finishPlay",finishPlay)
        intent!!.putExtra("sendRewards",sendRewards)
        intent!!.putExtra("mStartTimeStamp",mStartTimeStamp)
        setResult(RESULT_OK,intent)
        finish()
    }



    override fun onDestroy() {
        super.onDestroy()
        // Releases the loaded ad's mediation manager, if there is one, when the screen is
        // destroyed.
        if (mTTRewardVideoAd != null && mTTRewardVideoAd!!.mediationManager != null) {
            mTTRewardVideoAd!!.mediationManager.destroy()
        }
    }

    /**
     * The empty override ignores back presses, so the screen closes only through the ad callbacks.
     */
    override fun onBackPressed() {
    }

    companion object {
        private const val TAG = "WuKong_csj"
        /**
         * These live in the companion object and are shared by every launch; onCreate resets them,
         * so a launch never reports the previous ad's values.
         */
        private var finishPlay:Int=0
        private var ecpm:String = "0"
        private var slotId:String = "0"

        /**
         * 打印展示广告的ecpm信息
         */
        fun printShowInfo(mTTRewardVideoAd: TTRewardVideoAd?) {
            var showEcpm: MediationAdEcpmInfo? = null
            // The parameter is dereferenced with !!, so callers must pass a loaded ad; a missing
            // manager or ecpm info leaves the stored values unchanged.
            val mediationManager: MediationBaseManager? = mTTRewardVideoAd!!.mediationManager
            if (mediationManager != null) {
                showEcpm = mediationManager.showEcpm
                if (showEcpm != null) {
                    logEcpmInfo(showEcpm)
                }
            }
        }

        /**
         * 记录并打印价格信息
         *
         * @param item
         */
        fun logEcpmInfo(item: MediationAdEcpmInfo) {
            // Overwrites the shared ecpm and slotId that passData later returns; the other fields
            // of the item are only logged.
            ecpm = item.ecpm
            slotId = item.slotId
            Log.d(
                TAG, ("\n"
                        + "     EcpmInfo: \n"
                        + "     SdkName: " + item.getSdkName() + ",\n"
                        + "     CustomSdkName: " + item.getCustomSdkName() + ",\n"
                        + "     SlotId: " + item.getSlotId() + ",\n"
                        + "     Ecpm: " + item.getEcpm() + ",\n"
                        + "     ReqBiddingType: " + item.getReqBiddingType() + ",\n"
                        + "     ErrorMsg: " + item.getErrorMsg() + ",\n"
                        + "     RequestId: " + item.getRequestId() + ",\n"
                        + "     RitType: " + item.getRitType() + ",\n"
                        + "     AbTestId: " + item.getAbTestId() + ",\n"
                        + "     ScenarioId: " + item.getScenarioId() + ",\n"
                        + "     SegmentId: " + item.getSegmentId() + ",\n"
                        + "     Channel: " + item.getChannel() + ",\n"
                        + "     SubChannel: " + item.getSubChannel() + ",\n"
                        + "     customData: " + item.getCustomData() + "\n"
                        + "     ").trimIndent()
            )
        }
    }

}
