/*
 * Builds and keeps an ad slot and an ad-native loader from a media id. loadRewardVideoAd requests
 * no ad, and both getters return null until it has been called.
 */
package com.gartetro.wukongshipin.utils

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk

object RewardVideoAdLoader {

    private var adslot : AdSlot? = null
    private var adNativeLoader: TTAdNative? = null

    fun loadRewardVideoAd(context: Context, mediaId: String) {

        adslot = AdSlot.Builder().setCodeId(mediaId).setOrientation(2).build()

        adNativeLoader = TTAdSdk.getAdManager().createAdNative(context);

    }

    fun getNativeLoader(): TTAdNative? {
        return adNativeLoader
    }

    fun getLoadedAd(): AdSlot? {
        return adslot
    }

}
