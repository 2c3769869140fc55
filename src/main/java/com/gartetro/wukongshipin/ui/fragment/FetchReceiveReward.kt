/*
 * Wraps a reward-claim request as a suspend function object that a caller runs later; each call
 * reads the stored access token and sends it with the reward type.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.bean.Response
import com.gartetro.wukongshipin.bean.UserTaskRate

class FetchReceiveReward(
    private val makeMoneyFragment: MakeMoneyFragment,
    private val type: Int
) : suspend () -> Response<UserTaskRate> {
    override suspend fun invoke(): Response<UserTaskRate> {
        return makeMoneyFragment.apiService.receiveReward(
            MMKV.defaultMMKV().getString("accessToken", "").toString(),
            type
        )
    }
}
