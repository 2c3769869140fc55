/*
 * Copies an AdData result into the fragment's shared adRequest and opens a rewarded video with it.
 * Completion goes to TheaterFragmentLookVideoHandler, which later checks that same adRequest's
 * adPosition.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.ext.openIncentiveVideo
import com.gartetro.wukongshipin.utils.AdData
import java.math.BigDecimal

class TheaterFragmentAdPositionOneAdHandler(private val fragment: TheaterFragment) :
    (AdData) -> Unit {
    override fun invoke(it: AdData) {
        fragment.adRequest.let { request ->
            request.adCodeId = fragment.resources.getString(R.string.reward_media_id).toInt()
            request.adType = it.adType
            request.ecpmFee = BigDecimal(it.ecpm)
            request.finishPlay = it.finishPlay
            request.type = 1
            request.sendRewards = it.sendRewards
            request.adId = it.slotId.toString()
            request.clickAdInner = it.clickAdInner
            request.downloadApp = it.downloadApp
            // downloadApp is copied here, while the award-slot handler leaves it unset.
            fragment.requireActivity().openIncentiveVideo(
                fragment.adRequest, TheaterFragmentLookVideoHandler(fragment)
            )
        }
    }
}
