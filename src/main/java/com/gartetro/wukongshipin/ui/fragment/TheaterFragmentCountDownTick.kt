/*
 * Fetches the user's info with the stored access token, then switches the timer views according to
 * tenMin.
 */
package com.gartetro.wukongshipin.ui.fragment

import android.view.View
import com.gartetro.wukongshipin.bean.UserInfoMsfBean
import com.gartetro.wukongshipin.ext.request
import com.gartetro.wukongshipin.utils.MMKVUtil

private suspend fun TheaterFragment.countDownTick() {
    val userBean: UserInfoMsfBean = request({ apiService.getUserInfo(MMKVUtil.getAccessToken()) })
    if (userBean.tenMin == 1) {
        rlBtnTime?.visibility = View.GONE
        rlFinishTime?.visibility = View.VISIBLE
    } else {
        // Any tenMin other than 1 hides only the finished row and leaves rlBtnTime as it was.
        rlFinishTime?.visibility = View.GONE
    }
}
