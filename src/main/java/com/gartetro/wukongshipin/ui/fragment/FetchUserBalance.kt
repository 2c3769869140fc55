/*
 * Wraps a wallet-balance request as a suspend function object; each call reads the access token
 * and passes it both as is and signed by HmacSha256Util.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.gartetro.wukongshipin.bean.Response
import com.gartetro.wukongshipin.bean.UserBalanceBean
import com.gartetro.wukongshipin.utils.HmacSha256Util
import com.gartetro.wukongshipin.utils.MMKVUtil

class FetchUserBalance(
    private val makeMoneyFragment: MakeMoneyFragment
) : suspend () -> Response<UserBalanceBean> {
    override suspend fun invoke(): Response<UserBalanceBean> {
        // The service response is returned unchanged, and any exception from the call reaches
        // whoever invokes this object.
        return makeMoneyFragment.apiService.getWalletBalance(
            MMKVUtil.getAccessToken(),
            HmacSha256Util.sign(MMKVUtil.getAccessToken())
        )
    }
}
