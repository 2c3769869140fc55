/*
 * Error handler that accepts any Throwable and discards it silently.
 */
package com.gartetro.wukongshipin.ui.fragment

object ResumeErrorIgnorer : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
    }
}
