/*
 * Gson-mapped pair of an access token and a register flag, read from JSON.
 */
package com.gartetro.wukongshipin.bean

import com.google.gson.annotations.SerializedName

data class UserStatusBean(
    @SerializedName("accessToken")
    val accessToken: String,
    @SerializedName("register")
    val register: Boolean
)
