/*
 * Suspends while apiService.getUserInfo fetches user info using the access token stored in
 * MMKVUtil.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.gartetro.wukongshipin.bean.Response
import com.gartetro.wukongshipin.bean.UserInfoMsfBean
import com.gartetro.wukongshipin.utils.MMKVUtil

suspend fun TheaterFragment.requestUserInfo(): Response<UserInfoMsfBean> {
    return apiService.getUserInfo(MMKVUtil.getAccessToken())
}
