/*
 * Handles a claimed award: toasts success, sets isShowKing, posts an empty isNot event, stores
 * notShow as false, shows the coin animation and reloads the fragment's data.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.gartetro.wukongshipin.bean.AwardBean
import com.gartetro.wukongshipin.ui.dialog.AnimationHomeTimeGifDialog
import com.gartetro.wukongshipin.utils.MMKVUtil

class TheaterFragmentRewardClaimHandler(private val fragment: TheaterFragment) : (AwardBean) -> Unit {
    override fun invoke(award: AwardBean) {
        ToastUtils.showLong("奖励领取成功")
        fragment.isShowKing = true
        LiveEventBus.get<String?>("isNot", String::class.java).post("")
        MMKVUtil.put("notShow", false)
        // The message gets a plus sign in front, so coinAmount 30 shows "+30".
        AnimationHomeTimeGifDialog.Builder(fragment.requireContext()).setMessage("+" + award.coinAmount)
            .show()
        fragment.getData()
    }
}
