/*
 * Holds an amount list together with three integer settings: clickAdInner, taskType and
 * watchAdNumber.
 */
package com.gartetro.wukongshipin.bean

data class AmountBean(
    val amountList: List<Amount>,
    val clickAdInner: Int,
    val taskType: Int,
    val watchAdNumber: Int
) {

}
