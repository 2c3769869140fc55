package com.gartetro.wukongshipin.other

import android.os.SystemClock

// Tells whether this call follows the previous one within 1.5 s (e.g. press Back twice to exit).
object DoubleClickHelper {

    private var lastTime: Long? = null

    fun isOnDoubleClick(): Boolean {
        val now = SystemClock.uptimeMillis()
        val double = lastTime?.let { now - it < 1500 } == true
        lastTime = if (double) null else now
        return double
    }
}
