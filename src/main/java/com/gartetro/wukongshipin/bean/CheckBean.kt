/*
 * Holds a server check result: a chinaIp flag and an appPermissions integer.
 */
package com.gartetro.wukongshipin.bean

import com.google.gson.annotations.SerializedName

data class CheckBean(
    @SerializedName("chinaIp")
    val chinaIp: Boolean,
    @SerializedName("appPermissions")
    val appPermissions : Int
) {

}
