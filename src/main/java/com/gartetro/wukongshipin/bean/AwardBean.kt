/*
 * Carries a reward result: cash and coin amounts as BigDecimal defaulting to zero, plus adLogId,
 * which has no default.
 */
package com.gartetro.wukongshipin.bean

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Only type and adPosition are mutable, so they can be changed after the object is built.
 */
data class AwardBean(
    @SerializedName("cashAmount")
    val cashAmount: BigDecimal = BigDecimal("0"),
    @SerializedName("coinAmount")
    val coinAmount: BigDecimal = BigDecimal("0"),
    @SerializedName("adLogId")
    val adLogId: Long,
    var type: Int = 0,
    var adPosition: Int = 0,
) {

}
