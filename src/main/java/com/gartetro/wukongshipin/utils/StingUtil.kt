package com.gartetro.wukongshipin.utils

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

/**
 *@description 动态设置文字大小
 * @param size 文字大小
 * @param startIndex 开始坐标
 * @param endIndex 结束坐标
 */
fun String.absoluteSize(
    size: Int,
    startIndex: Int,
    endIndex: Int
): SpannableStringBuilder {
    // Returns a new builder and leaves the receiver unchanged. Size is in pixels, and the end
    // index is exclusive. Out-of-range indices throw. INCLUSIVE_INCLUSIVE means text later
    // inserted at either edge also takes the size.
    val ss = SpannableStringBuilder(this)
    ss.setSpan(
        AbsoluteSizeSpan(size), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )
    return ss
}

/**
 *@description 动态设置文字颜色
 * @param startIndex 开始坐标
 * @param endIndex 结束坐标
 * @param color 颜色
 */
fun String.changeTextColor(
    startIndex: Int,
    endIndex: Int,
    color: Int
): SpannableStringBuilder {
    val ss = SpannableStringBuilder(this)
    ss.setSpan(
        ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return ss
}
