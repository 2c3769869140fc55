package com.gartetro.wukongshipin.csj.utils

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd

// Builds the View of a self-rendered (non-express) feed ad and reports its show and clicks.
object FeedAdUtils {

    fun getFeedAdFromFeedInfo(
        ad: TTFeedAd?,
        activity: Activity,
        dislikeCallback: TTAdDislike.DislikeInteractionCallback?,
        listener: TTNativeAd.AdInteractionListener?
    ): View? {
        val view = ad?.adView ?: return null
        if (dislikeCallback != null) ad.setDislikeCallback(activity, dislikeCallback)
        view.setOnClickListener { listener?.onAdClicked(it, ad as? TTNativeAd) }
        listener?.onAdShow(ad as? TTNativeAd)
        return view
    }
}
