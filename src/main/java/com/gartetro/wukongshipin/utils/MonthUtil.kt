/*
 * Maps the current month, read from the default Calendar, to a season code: 1 winter (Dec–Feb), 2
 * spring, 3 summer, 4 autumn.
 */
package com.gartetro.wukongshipin.utils

import java.util.Calendar

class MonthUtil {
    fun getMonthType(): Int {
        // Calendar.MONTH is zero-based, so adding 1 yields 1–12. For example, January gives 0+1=1,
        // which falls to else and returns 1.
        val currentMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1

        return when {
            currentMonth in 3..5 -> {
                //春季
                // 在当前月份为春季的3月到5月内执行操作
                2
            }

            currentMonth in 6..8 -> {
                //夏季
                // 在当前月份为夏季的6月到8月内执行操作
                3
            }

            currentMonth in 9..11 -> {
                //秋季
                // 在当前月份为秋季的9月到11月内执行操作
                4
            }

            else -> {
                //冬季
                // 在当前月份为冬季的12月到次年2月内执行操作
                1
            }
        }

    }
}
