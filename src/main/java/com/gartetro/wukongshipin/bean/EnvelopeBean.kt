/*
 * Holds availableTimes, an integer that Gson reads from the availableTimes key.
 */
package com.gartetro.wukongshipin.bean

import com.google.gson.annotations.SerializedName

data class EnvelopeBean(
    @SerializedName("availableTimes")
    val availableTimes: Int
) {

}
