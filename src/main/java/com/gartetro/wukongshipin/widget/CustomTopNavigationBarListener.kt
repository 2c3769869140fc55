/*
 * Declares a single callback for the back button click on NavigationBar.
 */
package com.gartetro.wukongshipin.widget

interface CustomTopNavigationBarListener {
    fun onMoreButtonClicked()
}
