/*
 * Declares a callback that reports the index of a clicked bottom selection.
 */
package com.gartetro.wukongshipin.ui.fragment

interface BottomSelectionListener {
    fun onClickIndex(index: Int)
}
