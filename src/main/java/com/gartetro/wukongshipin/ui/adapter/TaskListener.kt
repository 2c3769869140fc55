/*
 * Receives button click codes and row positions from TaskAdapter rows.
 */
package com.gartetro.wukongshipin.ui.adapter

interface TaskListener {

    fun onTaskLinstener(code: Int,position: Int)

}
