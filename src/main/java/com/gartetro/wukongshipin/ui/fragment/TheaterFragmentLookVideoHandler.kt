/*
 * Passes the award's coin amount, as text, to lookVideo, but only when the shared adRequest's
 * adPosition is 1.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.gartetro.wukongshipin.bean.AwardBean

class TheaterFragmentLookVideoHandler(private val fragment: TheaterFragment) : (AwardBean) -> Unit {
    override fun invoke(it: AwardBean) {
        if (fragment.adRequest.adPosition == 1) {
            fragment.lookVideo(it.coinAmount.toString())
        }
    }
}
