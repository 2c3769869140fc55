/*
 * Describes one list entry by its index; the lock and play flags are mutable and default to false.
 */
package com.gartetro.wukongshipin.bean

data class TheaterListBean(
    val index: Int = 0,
    var isLock: Boolean = false,
    var isPlay: Boolean = false
)
