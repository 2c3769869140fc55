/*
 * Handles an AwardBean: only at ad position 1 with type 0 does it call printShowInfo, with
 * TheaterFragmentAdPositionOneAdHandler as its AdData callback. Any other bean does nothing.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.gartetro.wukongshipin.bean.AwardBean
import com.gartetro.wukongshipin.utils.printShowInfo

class TheaterFragmentAdPositionOneHandler(private val fragment: TheaterFragment) :
    (AwardBean) -> Unit {
    override fun invoke(it: AwardBean) {
        if (it.adPosition == 1) {
            if (it.type == 0) {
                printShowInfo(fragment.requireActivity(), TheaterFragmentAdPositionOneAdHandler(fragment))
            }
        }
    }
}
