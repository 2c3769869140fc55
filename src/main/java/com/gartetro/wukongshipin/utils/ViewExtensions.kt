/*
 * Adds visibility setters for View, a vertical list layout for RecyclerView, and a click listener
 * that drops clicks within 1 s of the last accepted one. @file:JvmName exposes them to Java as
 * static methods of ViewExtKt.
 */
@file:JvmName("ViewExtKt")

package com.gartetro.wukongshipin.utils

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * view 有关扩展函数
 */


fun RecyclerView.setVerticalLayoutManager() {
    // 设置布局管理器为线性布局
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
}

fun View.gone() {
    this.visibility = View.GONE
}

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

fun View.setVisible(visible: Boolean) {
    this.visibility = if(visible){
        View.VISIBLE
    }else{
        View.GONE
    }
}

/**
 * setInvisible(false) makes the view VISIBLE, never GONE.
 */
fun View.setInvisible(invisible: Boolean) {
    this.visibility = if(invisible){
        View.INVISIBLE
    }else{
        View.VISIBLE
    }
}


/**
 *  View 单击小于1秒无效
 */

fun View.setOnFastClickListener(listener: View.OnClickListener) {
    this.setOnClickListener {
        if (this.isFastClick(1000)) {
            return@setOnClickListener
        }
        listener.onClick(this)
    }
}

/**
 * One top-level value shared by all views, so an accepted click on any view blocks clicks on every
 * view that uses isFastClick for the window.
 */
var lastClickTime: Long = 0L
// 防止快速连续点击扩展函数
fun View.isFastClick(time:Long): Boolean {
    if (System.currentTimeMillis() - lastClickTime < time) {
        return true
    }
    lastClickTime = System.currentTimeMillis()
    return false
}
