/*
 * Generic wrapper that pairs a string status code and message with a payload of type T.
 */
package com.gartetro.wukongshipin.bean

data class Response<T>(
    val code: String,
    val data: T,
    val message: String
)
