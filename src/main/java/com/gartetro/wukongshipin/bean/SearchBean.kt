package com.gartetro.wukongshipin.bean

// A hot search word from /wukong/hot/search.
data class SearchBean(val content: String = "")
