/*
 * Requests sign-in info with a single argument, a signature from HmacSha256Util.sign over an empty
 * payload.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.gartetro.wukongshipin.bean.Response
import com.gartetro.wukongshipin.bean.SignInBean
import com.gartetro.wukongshipin.utils.HmacSha256Util

// 获取签到信息
internal suspend fun MakeMoneyFragment.fetchSignInfo(): Response<SignInBean> {
    return apiService.info(HmacSha256Util.sign(""))
}
