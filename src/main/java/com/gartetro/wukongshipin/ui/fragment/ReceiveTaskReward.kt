/*
 * Claims a task reward inside a coroutine: it maps the list position to a reward type, fetches the
 * reward through request, then shows a GiftReceiveDialog with the returned type and value.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.gartetro.wukongshipin.ext.request
import com.gartetro.wukongshipin.ui.dialog.GiftReceiveDialog
import com.gartetro.wukongshipin.utils.loadInterstitialFullAd
import kotlinx.coroutines.CoroutineScope

class ReceiveTaskReward(
    private val makeMoneyFragment: MakeMoneyFragment,
    private val position: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Positions 1 and 2 request each other's reward type
        val rewardType = when (position) {
            // Any other position, such as 0 or 3, is passed on unchanged as the type.
            1 -> 2
            2 -> 1
            else -> position
        }
        val rewardBean = request(TaskReward(makeMoneyFragment, rewardType))
        // The dialog's isFinish flag is ignored, so the interstitial ad loads whenever the
        // callback fires.
        GiftReceiveDialog(
            makeMoneyFragment.requireContext(),
            rewardBean.rewardType,
            rewardBean.value
        ) { isFinish: Boolean ->
            loadInterstitialFullAd(
                makeMoneyFragment.requireActivity()
            )
        }.show()
    }
}
