package com.gartetro.wukongshipin.other

import com.hjq.permissions.OnPermissionCallback
import com.hjq.toast.ToastUtils

// Permission request callback; a denial shows a toast.
abstract class PermissionCallback : OnPermissionCallback {

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        ToastUtils.show("权限被拒绝，请在设置中开启")
    }
}
