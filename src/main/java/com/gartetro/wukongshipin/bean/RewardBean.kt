/*
 * Pairs an integer reward type with a BigDecimal amount that defaults to zero when the constructor
 * gets no value.
 */
package com.gartetro.wukongshipin.bean

import java.math.BigDecimal

data class RewardBean(
    val rewardType: Int,
    val value: BigDecimal = BigDecimal("0") // 使用 BigDecimal
)
