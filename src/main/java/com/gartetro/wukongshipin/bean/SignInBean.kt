package com.gartetro.wukongshipin.bean

import com.google.gson.annotations.SerializedName

/** 签到信息 */
data class SignInBean(
    /**
     * 签到天数
     */
    @SerializedName("signDays")
    val signDays: Int,

    /**
     * 今天是否签到
     */
    @SerializedName("todaySign")
    val todaySign: Boolean,
)
