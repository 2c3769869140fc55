package com.gartetro.wukongshipin.http.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

// Turns a non-2xx HTTP response into an IOException carrying its message.
class ErrorInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) {
            response.close()
            throw IOException("HTTP ${response.code} ${response.message}")
        }
        return response
    }
}
