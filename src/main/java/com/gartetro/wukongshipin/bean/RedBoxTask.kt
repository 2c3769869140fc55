/*
 * Read-only value holder for one task entry; data-class equality compares all five fields.
 */
package com.gartetro.wukongshipin.bean

data class RedBoxTask(
    val name: String,
    val days: Int,
    val bonus: Int,
    val btnType: Int,
    val icon: Int
)
