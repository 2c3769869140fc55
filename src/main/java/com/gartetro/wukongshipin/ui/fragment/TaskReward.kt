package com.gartetro.wukongshipin.ui.fragment

import com.gartetro.wukongshipin.bean.Response
import com.gartetro.wukongshipin.bean.RewardBean
import kotlin.jvm.internal.Ref

// Claims a day-bonus reward of the given type (the request passed to ext.request).
class TaskReward(
    private val makeMoneyFragment: MakeMoneyFragment,
    private val rewardType: Int
) : suspend () -> Response<RewardBean> {
    override suspend fun invoke(): Response<RewardBean> =
        makeMoneyFragment.requestReward(Ref.IntRef().apply { element = rewardType })
}
