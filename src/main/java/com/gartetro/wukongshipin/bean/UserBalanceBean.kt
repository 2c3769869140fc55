/*
 * Holds a user's available balance as a BigDecimal together with the uid string.
 */
package com.gartetro.wukongshipin.bean

import java.math.BigDecimal

data class UserBalanceBean(
    val availableBalance: BigDecimal,
    val uid: String
)
