/*
 * Claims a reward with the MMKVUtil access token and the IntRef's element, read when called, so
 * callers can update it first.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.gartetro.wukongshipin.bean.Response
import com.gartetro.wukongshipin.bean.RewardBean
import com.gartetro.wukongshipin.utils.MMKVUtil
import kotlin.jvm.internal.Ref

// 请求奖励
internal suspend fun MakeMoneyFragment.requestReward(type: Ref.IntRef): Response<RewardBean> {
    return apiService.getReceiveReward(
        MMKVUtil.getAccessToken(), type.element
    )
}
