package com.gartetro.wukongshipin.http.interceptor

import com.tencent.mmkv.MMKV
import okhttp3.Interceptor
import okhttp3.Response

// Adds the common request data: the stored access token as header "Access-Token".
class PublicInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = MMKV.defaultMMKV().getString("accessToken", "").orEmpty()
        return chain.proceed(chain.request().newBuilder().header("Access-Token", token).build())
    }
}
