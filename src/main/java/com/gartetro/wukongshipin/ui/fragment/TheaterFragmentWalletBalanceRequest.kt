/*
 * Fetches the wallet balance, sending the stored access token together with its HMAC-SHA256
 * signature.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.gartetro.wukongshipin.bean.Response
import com.gartetro.wukongshipin.bean.UserBalanceBean
import com.gartetro.wukongshipin.utils.HmacSha256Util
import com.gartetro.wukongshipin.utils.MMKVUtil

internal suspend fun TheaterFragment.walletBalanceRequest(): Response<UserBalanceBean> {
    val accessToken = MMKVUtil.getAccessToken()
    // The token is read again here, so the signature matches accessToken only if the stored token
    // is unchanged between both reads.
    val sign = HmacSha256Util.sign(MMKVUtil.getAccessToken())
    return apiService.getWalletBalance(accessToken, sign)
}
