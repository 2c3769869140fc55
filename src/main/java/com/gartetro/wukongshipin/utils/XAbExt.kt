/*
 * Sends an ad report request, loads a full-screen video ad when the server's reply allows it,
 * plays the ad as soon as it loads, and reports again when the ad closes. loadInterstitialFullAd
 * resets the file-level flags and ecpm, then sends adRequest with type 0. Its callback loads the
 * ad and hands it to showInterstitialFullAd. The interaction listener sets the flags, and
 * onAdClose calls passData, which copies the flags and ecpm into the same adRequest and sends it
 * with type 1. The flags and the single shared adRequest tie the calls together, so
 * loadInterstitialFullAd must run before each show for the second report to describe that ad.
 */
package com.gartetro.wukongshipin.utils

import android.os.Handler
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppActivity
import com.gartetro.wukongshipin.app.AppApplication
import com.gartetro.wukongshipin.bean.AdRequest
import com.gartetro.wukongshipin.ext.insertAdLogLiveData
import com.gartetro.wukongshipin.ext.openIncentiveVideo
import java.math.BigDecimal

// 存储ecpm值
private var ecpm = "0"

// 已加载的全屏视频广告
var mTTFullScreenVideoAd: TTFullScreenVideoAd? = null

// 全屏广告的加载
fun loadInterstitialFullAd(activity: FragmentActivity) {
    // The cast requires the activity to be an AppActivity, and the loading dialog is shown only if
    // it is not already up.
    if (!(activity as AppActivity).isShowDialog) {
        activity.showDialog()
    }

    // The dialog is hidden after 2000 ms whatever happens, so it cannot stay up when the reply or
    // ad callbacks never come; the Handler posts on the calling thread's looper.
    Handler().postDelayed({
        activity.hideDialog()
    }, 2000)

    // The flags are reset so that passData reports only this ad's events, and ecpm is reset to "0"
    // so BigDecimal still parses when no ecpm arrives.
    myAdLogId = 0
    myFinishPlay = 0
    mySendRewards = 0
    myClickAdInner = 0
    ecpm = "0"
    // Type 0 marks the first report; passData switches it to 1, and this line switches it back for
    // the next load.
    adRequest.type=0

    activity.openIncentiveVideo(adRequest) {
        myAdLogId = it.adLogId.toLong()
        adRequest.adLogId = it.adLogId.toLong()

        // The ad is loaded only when the reply's type is 0; any other type stops here and the
        // delayed post hides the dialog.
        if (it.type == 0) {
            Log.e("tag", "-------------------------------------")
            // Removes every observer this activity has on insertAdLogLiveData once a reply has
            // been handled here.
            insertAdLogLiveData.removeObservers(activity)
            // 创建TTAdSlot对象
            val adSlot = AdSlot.Builder()
                .setCodeId(activity.getString(R.string.full_media_id)) // 广告ID
                .setOrientation(1) // 垂直方向
                .build()

            TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String) {
                    Log.d("WuKong_csj", "InterstitialFull onError code = $code msg = $message")
                    activity.hideDialog()
                }

                // The ad is stored and played at once, after a 250 ms sleep that blocks the
                // callback's thread; an interrupt is rethrown as an unchecked exception.
                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                    Log.d("WuKong_csj", "InterstitialFull onFullScreenVideoLoaded")
                    mTTFullScreenVideoAd = ad
                    activity.hideDialog()

                    // 一旦加载成功就立即播放
                    try {
                        Thread.sleep(250)
                        showInterstitialFullAd(activity,mTTFullScreenVideoAd)
                    } catch (e: InterruptedException) {
                        throw RuntimeException(e)
                    }
                }

                override fun onFullScreenVideoCached() {
                    Log.d("WuKong_csj", "InterstitialFull onFullScreenVideoCached")
                    activity.hideDialog()
                }

                // Only this callback reads ecpm, so the reported ecpm stays "0" unless it runs
                // before the ad closes.
                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
                    Log.d("WuKong_csj", "InterstitialFull onFullScreenVideoCached")
                    mTTFullScreenVideoAd = ad
                    printShowInfo(ad,activity)
                    activity.hideDialog()
                }
            })
        }
    }
}

/**
 * 打印ecpm
 */
fun printShowInfo(mTTRewardVideoAd: TTFullScreenVideoAd, activity: FragmentActivity) {
    // ecpm changes only when both mediationManager and showEcpm are non-null, and a null ecpm
    // string is stored as "0.0"; the dialog is hidden only when mediationManager exists.
    val mediationManager = mTTRewardVideoAd.mediationManager
    if (mediationManager != null) {
        val ecpmInfo = mediationManager.showEcpm
        if (ecpmInfo != null) {
            ecpm = ecpmInfo.ecpm ?: "0.0"
        }
        (activity as AppActivity).hideDialog()
    }
}

// 广告播放
fun showInterstitialFullAd(activity: FragmentActivity, mTTFullScreenVideoAd: TTFullScreenVideoAd?) {
    if (mTTFullScreenVideoAd == null) {
        Log.d("WuKong_csj", "请先加载广告或等待广告加载完毕后再调用show方法")
        return
    }

    mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        override fun onAdShow() {
            // The flags here are only ever set to 1; only loadInterstitialFullAd resets them to 0.
            mySendRewards = 1
            Log.d("WuKong_csj", "InterstitialFull onAdShow")
        }

        override fun onAdVideoBarClick() {
            myClickAdInner = 1
            Log.d("WuKong_csj", "InterstitialFull onAdVideoBarClick")
        }

        override fun onAdClose() {
            Log.d("WuKong_csj", "InterstitialFull onAdClose")
            passData(activity) // 回传埋点
        }

        override fun onVideoComplete() {
            Log.d("WuKong_csj", "InterstitialFull onVideoComplete")
            myFinishPlay = 1
        }

        // A skip leaves myFinishPlay at 0 unless onVideoComplete has already run.
        override fun onSkippedVideo() {
            Log.d("WuKong_csj", "InterstitialFull onSkippedVideo")
        }
    })

    mTTFullScreenVideoAd.showFullScreenVideoAd(activity)
}

// 回传数据
fun passData(activity: FragmentActivity) {
    (activity as AppActivity).hideDialog()
    
    // BigDecimal throws on any non-numeric string; for example, "0" gives 0 and "12.5" gives 12.5.
    adRequest.ecpmFee = BigDecimal(ecpm)
    adRequest.finishPlay = myFinishPlay
    adRequest.adLogId = myAdLogId
    adRequest.sendRewards = mySendRewards
    adRequest.clickAdInner = myClickAdInner
    // Type 1 marks the report sent after playback, and its reply is ignored.
    adRequest.type=1
    activity.openIncentiveVideo(adRequest) {
    }
}

/**
 * These values are set by the listener callbacks and read by passData.
 */
private var myAdLogId: Long = 0
private var myFinishPlay = 0
private var mySendRewards = 0
private var myClickAdInner = 0

// 广告上报请求参数
val adRequest:AdRequest  by lazy {
    // A single instance is reused and changed on every call. networkStatus is read once, on first
    // access.
    AdRequest(
        type = 0,
        adPosition = -1,
        adType = 2,
        networkStatus = NetworkUtils.get(AppApplication.appContext).typeName
    )
}
