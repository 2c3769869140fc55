/*
 * Loads daily task progress from apiService, passing the accessToken read from the default MMKV
 * store.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.bean.Response
import com.gartetro.wukongshipin.bean.UserTaskRate

// 获取每日任务信息
internal suspend fun MakeMoneyFragment.fetchDayInfo(): Response<UserTaskRate> {
    return apiService.getUserTaskRate(MMKV.defaultMMKV().getString("accessToken", "").toString())
}
