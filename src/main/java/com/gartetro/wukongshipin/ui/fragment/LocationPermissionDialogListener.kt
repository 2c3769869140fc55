/*
 * Serves as a one-argument callback that ignores its argument and asks the fragment's activity for
 * fine and coarse location, handing the result to LocationPermissionCallback.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

class LocationPermissionDialogListener(private val makeMoneyFragment: MakeMoneyFragment) : Function1<Any, Unit> {
    override fun invoke(it: Any) {
        XXPermissions.with(makeMoneyFragment.activity)
            .permission(Permission.ACCESS_FINE_LOCATION)
            .permission(Permission.ACCESS_COARSE_LOCATION)
            .request(LocationPermissionCallback(makeMoneyFragment))
    }
}
