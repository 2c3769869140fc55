/*
 * Called with the gift dialog's result, it loads an interstitial full-screen ad whatever the
 * received flag says.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.gartetro.wukongshipin.utils.loadInterstitialFullAd

// 礼品领取对话框监听器
internal class GiftReceiveDialogListener(private val fragment: MakeMoneyFragment) :
    (Boolean) -> Unit {
    override fun invoke(received: Boolean) {
        with(fragment) {
            loadInterstitialFullAd(requireActivity())
        }
    }
}
