/*
 * Runs a suspend call that returns a Response on the IO dispatcher and unwraps it by code: "0"
 * returns data, and every other code throws IllegalStateException carrying the response message.
 */
package com.gartetro.wukongshipin.ext

import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.bean.Response
import com.gartetro.wukongshipin.utils.MMKVUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 功能描述:请求结果data 统一处理
 */
suspend fun <T : Any> request(block: suspend () -> Response<T>): T {
    val response = withContext(Dispatchers.IO) { block() }
    when {
        response.code == "-1" ->
            throw IllegalStateException(response.message)
        response.code == "0" ->
            return response.data
        // Before throwing, removes "map_login" from MMKV, passes an empty accessToken to
        // MMKVUtil.put and posts on the "login" bus channel.
        response.code == "200001" -> {//token过期
            MMKV.defaultMMKV().removeValueForKey("map_login")
            MMKVUtil.put("accessToken", "")
            LiveEventBus.get<String>("login").post("")
            throw IllegalStateException(response.message)
        }
        else ->
            throw IllegalStateException(response.message)
    }
}
