/*
 * Handles an AwardBean: only at ad position 3 with type 0 does it call printShowInfo, with
 * TheaterFragmentAwardAdHandler as its AdData callback. Other beans are ignored.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.gartetro.wukongshipin.bean.AwardBean
import com.gartetro.wukongshipin.utils.printShowInfo

class TheaterFragmentAwardHandler(private val fragment: TheaterFragment) : (AwardBean) -> Unit {
    override fun invoke(it: AwardBean) {
        if (it.adPosition == 3) {
            if (it.type == 0) {
                printShowInfo(fragment.requireActivity(), TheaterFragmentAwardAdHandler(fragment))
            }

        }
    }
}
