package com.gartetro.wukongshipin.bean

// The app's copy of the drama SDK's DPDrama (same names, since lists pass through Gson between the two).
data class TheaterItemBean(
    val id: Long = 0,
    val title: String = "",
    val coverImage: String = "",
    val desc: String = "",
    val total: Int = 0,
    val index: Int = 0,
    val type: String = ""
)
