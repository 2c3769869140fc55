package com.gartetro.wukongshipin.bean

// A continuous sign-in reward task from /wukong/user/sign/task/info.
data class SignTaskBean(
    val id: Int = 0,
    val days: Int = 0,
    val rewardContent: String = "",
    val taskName: String = "",
    val isReceiveStatus: Boolean = false
)
