/*
 * Accepts a Boolean and does nothing; invoking it has no effect.
 */
package com.gartetro.wukongshipin.ui.fragment

object TheaterFragmentNewUserDialogHandler : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}
