/*
 * Holds avatar, nickname, uid and tenMin as an immutable data class.
 */
package com.gartetro.wukongshipin.bean

data class UserInfoMsfBean(
    val avatarUrl: String,
    val nickName: String,
    val uid: String,
    val tenMin: Int
)
