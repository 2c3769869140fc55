/*
 * Requests the tenMin endpoint with the stored access token and returns the Response as received.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.gartetro.wukongshipin.bean.EnvelopeBean
import com.gartetro.wukongshipin.bean.Response
import com.gartetro.wukongshipin.utils.MMKVUtil

internal suspend fun TheaterFragment.tenMinRequest(): Response<EnvelopeBean> {
    return apiService.tenMin(MMKVUtil.getAccessToken())
}
