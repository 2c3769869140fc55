/*
 * Dialog callback that ignores its Boolean flag and always loads an interstitial ad.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.gartetro.wukongshipin.utils.loadInterstitialFullAd

class RewardDialogCallback(private val makeMoneyFragment: MakeMoneyFragment) : Function1<Boolean, Unit> {
    override fun invoke(isFinish: Boolean) {
        // requireActivity throws IllegalStateException if the fragment is detached.
        loadInterstitialFullAd(makeMoneyFragment.requireActivity())
    }
}
