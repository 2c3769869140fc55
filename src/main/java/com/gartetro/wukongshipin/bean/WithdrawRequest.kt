/*
 * Carries a withdrawal's token and amount id, plus default common request parameters.
 */
package com.gartetro.wukongshipin.bean

import retrofit2.http.Field

data class WithdrawRequest(
    @Field("accessToken")
    val accessToken: String?,
    @Field("amountId")
    val amountId: Int?,
    val commonParams: BaseRequest? = BaseRequest()
)
