/*
 * Fetches the sign-in task list, sending the stored accessToken plus its HmacSha256Util signature;
 * both values are read from the same MMKV key.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.bean.Response
import com.gartetro.wukongshipin.bean.SignTaskBean
import com.gartetro.wukongshipin.utils.HmacSha256Util

// 获取签到任务
internal suspend fun MakeMoneyFragment.fetchSignTasks(): Response<List<SignTaskBean>> {
    return apiService.signTaskInfo(
        MMKV.defaultMMKV().getString("accessToken", "").toString(), HmacSha256Util.sign(
            MMKV.defaultMMKV().getString("accessToken", "").toString()
        )
    )
}
