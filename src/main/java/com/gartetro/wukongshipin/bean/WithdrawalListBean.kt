/*
 * One withdrawal history entry: amount, creation time string, integer status.
 */
package com.gartetro.wukongshipin.bean

import java.math.BigDecimal

data class WithdrawalListBean(
    val amount: BigDecimal,
    val createTime: String,
    val status: Int
)
