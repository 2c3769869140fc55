/*
 * Error handler that swallows any Throwable, leaving no trace of the failure.
 */
package com.gartetro.wukongshipin.ui.fragment

object TaskErrorIgnorer : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
    }
}
