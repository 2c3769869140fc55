/*
 * Loads and shows one rewarded video at a time through the ad SDK, then reports what happened
 * during the show to a callback as AdData. printShowInfo is the entry point. It starts the first
 * load, and while no ad is stored it checks again every 1600 ms until loadRewardAd's listener
 * stores one or reports an error. Before each show, initListeners resets the file-level flags and
 * builds the interaction listener. Its callbacks fill those flags, start the next load when the
 * video ends, is skipped or fails, and deliver AdData on close. All state sits in file-level vars
 * shared by these functions, so they track a single show at a time.
 */
package com.gartetro.wukongshipin.utils

import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.hjq.toast.ToastUtils
import com.tencent.mm.opensdk.utils.Log
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppActivity
import java.io.File

/**
 * Stays true until the first printShowInfo call starts the initial load. After that, loads are
 * started by the listener callbacks and by the error branch of the delayed retry.
 */
private var isLoad = true


/**
 * These values are filled in by the interaction listener and reported in AdData when the ad
 * closes; each show starts them afresh. For the Int flags, 1 means the event happened.
 */
private var mStartTimeStamp: Long = 0
/**
 * Whole seconds from onAdShow to onVideoComplete or onSkippedVideo, for example 31,500 ms gives
 * 31. It is only logged and is not part of AdData.
 */
private var myDuration: Int = 0
private var finishPlay: Int = 0
private var sendRewards: Int = 0
/**
 * Baseline taken in printShowInfo before the show, and initListeners does not reset it. onAdClose
 * compares a fresh count with it, so 2 before and 3 at close sets downloadApp to 1.
 */
private var apkCount: Int = 0
private var downloadApp: Int = 0
private var clickAdInner: Int = 0
private var ecpm: String = "0"
private var slotId: String = "0"
/**
 * Uptime of the last printShowInfo call that passed the throttle; calls that are throttled leave
 * it unchanged.
 */
private var lastShowInfoTime: Long = 0
/**
 * Set by a load failure and cleared when the next load starts. The pending retry in printShowInfo
 * reads it to choose between reloading and trying to show again.
 */
private var errorVideo: Boolean = false

/**
 * Rebuilt by initListeners for every show and cleared in onAdClose.
 */
private var mRewardVideoAdInteractionListener: TTRewardVideoAd.RewardAdInteractionListener? = null


/**
 * True from the cached callback until the shown ad closes.
 */
var isPreparation: Boolean = false

/**
 * Ad that printShowInfo shows next. The load callbacks set it, and onAdClose clears it only if no
 * newer ad has replaced it.
 */
private var mTTRewardVideoAd: TTRewardVideoAd? = null

/**
 * 加载广告
 * */
fun loadRewardAd(activity: FragmentActivity) {
    Log.e("tag", "123123")
    // Clearing the flag first means the retry sees only a failure of this load, not an earlier
    // one.
    errorVideo = false
    val custom = object : MediationSplashRequestInfo(
        "pangle", "your_slot_id", "your_app_id", ""
    ) {}

    val mAdSlot = AdSlot.Builder()
        .setCodeId(activity.resources.getString(R.string.reward_media_id))
        .setMediationAdSlot(MediationAdSlot.Builder()
            .setMediationSplashRequestInfo(custom)
            .build())
        .setOrientation(2)
        .build()

    // The load is asynchronous and its result arrives only through this listener, so
    // mTTRewardVideoAd is not set when the function returns. The activity must be an AppActivity,
    // because onError casts it to hide the dialog.
    TTAdSdk.getAdManager()
        .createAdNative(activity)
        .loadRewardVideoAd(mAdSlot, object : TTAdNative.RewardVideoAdListener {

            override fun onError(code: Int, message: String) {
                Log.i(
                    "WuKong_csj", "reward load fail: errCode: $code, errMsg: $message"
                )
                ToastUtils.show("广告加载失败" + code)
                errorVideo = true
                (activity as AppActivity).hideDialog()
            }

            override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd) {
                Log.i(
                    "WuKong_csj",
                    "reward load success"
                )

                // The ad is stored as soon as it loads, before caching, so printShowInfo may show
                // it while isPreparation is still false.
                mTTRewardVideoAd = ttRewardVideoAd

            }

            @Deprecated("Deprecated in Java")
            override fun onRewardVideoCached() {
                Log.i(
                    "WuKong_csj",
                    "reward cached success"
                )
            }

            override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd) {
                Log.i(
                    "WuKong_csj",
                    "reward cached success 2"
                )
                mTTRewardVideoAd = ttRewardVideoAd
                isPreparation = true

            }
        })
}


/**
 * Shows the stored reward ad and delivers one AdData to callback when it closes. A call less than
 * 1 s after the last accepted one returns at once, for example a call at uptime 5,500 after one at
 * 5,000. If the load fails, the pending retry hides the dialog and starts a new load without
 * showing, so that request ends without a callback.
 */
fun printShowInfo(
    activity: FragmentActivity,
    callback: (AdData) -> Unit
) {
    // The Handler's clock, so the 1600 ms retry below is always past the 1 s throttle.
    val currentTime = SystemClock.uptimeMillis()
    val externalFilesDir = activity.getExternalFilesDir(null)
    // Counted before the throttle check, so a throttled call still moves the baseline used for
    // downloadApp.
    apkCount = countApkFiles(File(externalFilesDir?.path ?: ""));
    Log.e("tag", "apkSize = $apkCount")
    if (currentTime - lastShowInfoTime < 1 * 1000) {
        Log.d("WuKong_csj", "调用太频繁，请等待1秒后再试")
        return
    }
    // The loading dialog stays up while the ad is awaited. It is hidden before the show or when
    // the retry finds a load error.
    if (!(activity as AppActivity).isShowDialog()) {
        activity.showDialog()
    }

    if (isLoad){
        loadRewardAd(activity)
        isLoad = false
    }


    lastShowInfoTime = currentTime

    if (mTTRewardVideoAd == null) {
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread.
        val handler = Handler()
        handler.postDelayed({
            if (errorVideo){
                activity.hideDialog()
                loadRewardAd(activity)
            }else {
                printShowInfo(activity, callback)
            }

        }, 1600)

        Log.d(
            "WuKong_csj",
            "请先加载广告或等待广告加载完毕后再调用 show 方法"
        )
        return
    }
    activity.hideDialog()

    // Order matters: the flags are reset and the listener is built, then attached, and only then
    // is the ad shown, so no show callback fires without it.
    initListeners(activity, callback)

    mTTRewardVideoAd?.setRewardAdInteractionListener(mRewardVideoAdInteractionListener)

    mTTRewardVideoAd?.showRewardVideoAd(activity)

}


private fun initListeners(activity: FragmentActivity, callback: (AdData) -> Unit) {
    finishPlay = 0
    sendRewards = 0
    downloadApp = 0
    clickAdInner = 0
    ecpm = "0"
    slotId = "0"
    // Captured so onAdClose can tell whether the reload from onVideoComplete or onSkippedVideo has
    // already stored a new ad. A new ad must be kept for the next show.
    val shownAd = mTTRewardVideoAd
    mRewardVideoAdInteractionListener = object : TTRewardVideoAd.RewardAdInteractionListener {
        override fun onAdShow() {
            Log.i(
                "WuKong_csj",
                "reward show"
            )
            // Start time for myDuration, also reported in AdData.
            mStartTimeStamp = System.currentTimeMillis()
            // mTTRewardVideoAd is cleared only when this ad closes, and show is reached only
            // after the null check.
            printShowInfoReward(mTTRewardVideoAd!!)
        }

        override fun onAdVideoBarClick() {
            Log.i("WuKong_csj", "reward click")
            clickAdInner = 1
        }

        override fun onAdClose() {
            Log.i("WuKong_csj", " 视频关闭")
            finishPlay = 1
            isPreparation = false
            // A shown ad is not shown again; a later show waits for the ad that is loading.
            if (mTTRewardVideoAd === shownAd) mTTRewardVideoAd = null
            mRewardVideoAdInteractionListener = null
            val file = File(activity.getExternalFilesDir(null)?.path ?: "")
            val count = countApkFiles(file)

            if (count > apkCount) {
                downloadApp = 1
            }
            Log.e("tag", "apkSize = ${countApkFiles(file)}")
            // AdData gets the literal 0, then ecpm and slotId written by logEcpmInfo during
            // onAdShow, followed by the flags gathered over this show.
            val adData = AdData(
                0,
                ecpm,
                slotId,
                finishPlay,
                sendRewards,
                mStartTimeStamp,
                clickAdInner,
                downloadApp
            )
            callback(adData)
        }

        override fun onVideoComplete() {
            Log.i("WuKong_csj", "reward onVideoComplete")
            myDuration = ((System.currentTimeMillis() - mStartTimeStamp) / 1000).toInt()
            Log.i("WuKong_csj", "广告时长：$myDuration")
            finishPlay = 1
            // Preloading here lets the next printShowInfo find an ad ready, even if the new ad
            // arrives before this ad closes.
            loadRewardAd(activity)
        }

        override fun onVideoError() {
            Log.i("WuKong_csj", "reward onVideoError")
            loadRewardAd(activity)
        }


        @Deprecated("Deprecated in Java")
        override fun onRewardVerify(
            rewardVerify: Boolean,
            rewardAmount: Int,
            rewardName: String,
            errorCode: Int,
            errorMsg: String
        ) {
            Log.i(
                "WuKong_csj",
                "奖励验证${rewardVerify}"
            )
            // Both reward callbacks only ever set sendRewards to 1; a later invalid result does
            // not clear it.
            if (rewardVerify) {
                sendRewards = 1
            }
        }

        override fun onRewardArrived(
            isRewardValid: Boolean,
            rewardType: Int,
            extraInfo: Bundle,
        ) {
            Log.i(
                "WuKong_csj",
                "reward 奖励已达到${isRewardValid}"
            )
            if (isRewardValid) {
                sendRewards = 1
            }

        }

        override fun onSkippedVideo() {
            Log.i(
                "WuKong_csj",
                "reward onSkippedVideo"
            )
            myDuration = ((System.currentTimeMillis() - mStartTimeStamp) / 1000).toInt()
            Log.i("WuKong_csj", "广告时长：$myDuration")
            finishPlay = 1

            loadRewardAd(activity)
        }
    }
}

/**
 * Called from onAdShow. It passes the shown ad's ecpm info to logEcpmInfo, which fills the
 * file-level fields before onAdClose builds AdData. The local ecpm shadows the file-level var of
 * the same name.
 */
fun printShowInfoReward(mTTRewardVideoAd: TTRewardVideoAd) {


    // Without a mediation manager, ecpm and slotId keep the "0" that the show set.
    val adManager = mTTRewardVideoAd.mediationManager as MediationBaseManager?
        ?: return
    val ecpm = adManager.showEcpm
    if (null != ecpm) {
        logEcpmInfo(ecpm)
    }

}

/**
 * Writes ecpm and slotId for the current show, then logs every field of the info object in one
 * multi-line entry.
 */
fun logEcpmInfo(item: MediationAdEcpmInfo) {
    try {
        // Assigning a null platform String to these non-null vars throws a NullPointerException.
        // When that happens, the "0" that the show set stays.
        ecpm = item.ecpm
        slotId = item.slotId
    } catch (e: NullPointerException) {
        ToastUtils.show("ecpm=null")
    }

    Log.e(
        "WuKong_csj",
        ("\n" + "     EcpmInfo: " + "\n" + "     SdkName: " + item.sdkName + ",\n" + "     CustomSdkName: " + item.customSdkName + ",\n" + "     SlotId: " + item.slotId + ",\n" + "     Ecpm: " + item.ecpm + ",\n" + "     ReqBiddingType: " + item.reqBiddingType + ",\n" + "     ErrorMsg: " + item.errorMsg + ",\n" + "     RequestId: " + item.requestId + ",\n" + "     RitType: " + item.ritType + ",\n" + "     AbTestId: " + item.abTestId + ",\n" + "     ScenarioId: " + item.scenarioId + ",\n" + "     SegmentId: " + item.segmentId + ",\n" + "     Channel: " + item.channel + ",\n" + "     SubChannel: " + item.subChannel + ",\n" + "     customData: " + item.customData + "\n" + "     ").trimIndent()
    )

}
