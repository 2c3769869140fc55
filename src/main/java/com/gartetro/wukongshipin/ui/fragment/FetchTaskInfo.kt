/*
 * Loads task info for the user by passing the accessToken from the default MMKV store to
 * getTaskInfo.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.bean.Response
import com.gartetro.wukongshipin.bean.TaskInfoBean

// 获取任务信息
internal suspend fun MakeMoneyFragment.fetchTaskInfo(): Response<TaskInfoBean> {
    return apiService.getTaskInfo(
        MMKV.defaultMMKV().getString("accessToken", "").toString()
    )
}
