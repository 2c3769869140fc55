package com.gartetro.wukongshipin.app

import com.hjq.base.BaseFragment
import com.hjq.toast.ToastUtils

// Base of the app's fragments: toasts and the host activity's loading dialog.
abstract class AppFragment<A : AppActivity> : BaseFragment<A>() {

    fun toast(text: CharSequence?) {
        ToastUtils.show(text)
    }

    fun hideDialog() {
        attachActivity?.hideDialog()
    }
}
