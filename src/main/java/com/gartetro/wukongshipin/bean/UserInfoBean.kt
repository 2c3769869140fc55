/*
 * Holds a device and environment report as a Gson-mapped data class. Each field's JSON key is
 * pinned by @SerializedName, so renaming a Kotlin property leaves the wire format unchanged.
 */
package com.gartetro.wukongshipin.bean

import com.google.gson.annotations.SerializedName

/**
 * The is-prefixed flags and simNum are Int rather than Boolean, so the JSON must carry numbers for
 * them.
 */
data class UserInfoBean(
    @SerializedName("appList")
    val appList: String,
    @SerializedName("appVersion")
    val appVersion: String,
    @SerializedName("channel")
    val channel: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("deviceNo")
    val deviceNo: String,
    @SerializedName("ip")
    val ip: String,
    @SerializedName("isCharge")
    val isCharge: Int,
    @SerializedName("isDebug")
    val isDebug: Int,
    @SerializedName("isRoot")
    val isRoot: Int,
    @SerializedName("isVpn")
    val isVpn: Int,
    @SerializedName("networkId")
    val networkId: String,
    @SerializedName("networkStatus")
    val networkStatus: String,
    @SerializedName("oaid")
    val oaid: String,
    @SerializedName("phoneModel")
    val phoneModel: String,
    @SerializedName("simNum")
    val simNum: Int
)
