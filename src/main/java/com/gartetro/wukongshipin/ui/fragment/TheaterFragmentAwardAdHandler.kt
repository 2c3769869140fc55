/*
 * Copies an AdData result into the fragment's adRequest_10 and opens a rewarded video with it,
 * passing TheaterFragmentRewardClaimHandler as the completion callback. Unlike the position-1
 * handler, it does not set downloadApp.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.ext.openIncentiveVideo
import com.gartetro.wukongshipin.utils.AdData
import java.math.BigDecimal

class TheaterFragmentAwardAdHandler(private val fragment: TheaterFragment) : (AdData) -> Unit {
    override fun invoke(it: AdData) {
        fragment.adRequest_10.let { request ->
            request.adCodeId = fragment.resources.getString(R.string.reward_media_id).toInt()
            request.adType = it.adType
            request.ecpmFee = BigDecimal(it.ecpm)
            request.finishPlay = it.finishPlay
            request.type = 1
            request.sendRewards = it.sendRewards
            request.adId = it.slotId.toString()
            request.clickAdInner = it.clickAdInner
            fragment.requireActivity().openIncentiveVideo(
                fragment.adRequest_10, TheaterFragmentRewardClaimHandler(
                    fragment
                )
            )
        }

    }
}
