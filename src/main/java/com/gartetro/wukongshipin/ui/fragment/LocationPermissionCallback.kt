/*
 * Handles the result of a permission request by opening InformationActivity from the fragment.
 */
package com.gartetro.wukongshipin.ui.fragment

import android.content.Intent
import com.gartetro.wukongshipin.other.PermissionCallback
import com.gartetro.wukongshipin.ui.activity.InformationActivity

class LocationPermissionCallback(private val fragment: MakeMoneyFragment) : PermissionCallback() {

    override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
        // A partial grant does nothing, so the activity opens only when all requested permissions
        // are granted.
        if (all) {
            fragment.startActivity(
                Intent(fragment.requireContext(), InformationActivity::class.java)
            )
        }
    }

}
