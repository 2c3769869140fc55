/*
 * Handles a chosen award for MakeMoneyFragment. Only ad position 13 with type 0 does anything: ad
 * details from printShowInfo are copied into the fragment's shared adRequest, a rewarded video is
 * opened, and its callback claims coins and refreshes the fragment. The adRequest object is
 * changed in place, so it keeps the values of the last award handled.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.bean.AwardBean
import com.gartetro.wukongshipin.ext.openIncentiveVideo
import com.gartetro.wukongshipin.utils.printShowInfo
import com.gartetro.wukongshipin.utils.receiveAwardOne
import java.math.BigDecimal

// 奖励任务监听器
internal class AwardTaskListener(private val fragment: MakeMoneyFragment) : (AwardBean) -> Unit {
    override fun invoke(award: AwardBean) {
        with(fragment) {
            when {
                award.adPosition == 13 -> {
                    when (award.type) {
                        0 -> {
                            printShowInfo(requireActivity()) {
                                // toInt throws NumberFormatException if the reward_media_id string
                                // is not numeric.
                                adRequest.adCodeId = resources.getString(R.string.reward_media_id).toInt()
                                adRequest.adType = it.adType
                                adRequest.ecpmFee = BigDecimal(it.ecpm)
                                adRequest.finishPlay = it.finishPlay
                                adRequest.type = 1
                                adRequest.sendRewards = it.sendRewards
                                adRequest.adId = it.slotId.toString()
                                adRequest.clickAdInner = it.clickAdInner
                                adRequest.downloadApp = it.downloadApp
                                // 打开激励视频
                                requireActivity().openIncentiveVideo(adRequest) {
                                    // Runs once the video callback fires; the coin amount is sent
                                    // as a string, and the result callback is empty.
                                    requireActivity().receiveAwardOne(
                                        it.coinAmount.toString()
                                    ) { }
                                    getInfoMsg()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
