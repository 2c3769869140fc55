/*
 * Holds one version-update record whose fields Gson fills from the JSON keys named in each
 * annotation.
 */
package com.gartetro.wukongshipin.bean

import com.google.gson.annotations.SerializedName

/**
 * Only updateVersionNo is numeric; the other values are kept as strings.
 */
data class VersionBean(
    @SerializedName("channelName")
    val channelName: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("downloadLink")
    val downloadLink: String,
    @SerializedName("iteratedVersionNo")
    val iteratedVersionNo: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("updateVersionNo")
    val updateVersionNo: Int,
    @SerializedName("versionName")
    val versionName: String
)
