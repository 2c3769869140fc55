/*
 * Error handler that takes any Throwable and does nothing with it.
 */
package com.gartetro.wukongshipin.ui.fragment

object RewardErrorIgnorer : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
    }
}
