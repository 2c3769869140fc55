package com.gartetro.wukongshipin.http

import com.gartetro.wukongshipin.http.interceptor.ErrorInterceptor
import com.gartetro.wukongshipin.http.interceptor.PublicInterceptor
import com.gartetro.wukongshipin.other.AppConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {
    //    创建日志拦截器
    private val logger = HttpLoggingInterceptor().apply {
        // Bodies carry tokens, signatures and device data, so only a build that logs gets them.
        level = if (AppConfig.isLogEnable()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE  // BASIC 1.简单的请求信息（请求方法，请求头） BODY 2.详细的请求信息（请求方法，请求头，请求体等）
    }
    /**
     * Interceptors run in the order added, so the logger sees each request before
     * PublicInterceptor and each response after ErrorInterceptor.
     */
    private val client = OkHttpClient.Builder()//创建OkhttpClient
        .addInterceptor(logger)//添加日志拦截器
        .addInterceptor(PublicInterceptor())
        .addInterceptor(ErrorInterceptor())
        .readTimeout(60L, TimeUnit.SECONDS)
        .writeTimeout(60L, TimeUnit.SECONDS)
        .connectTimeout(60L, TimeUnit.SECONDS).build()

    /**
     * 构建 retrofit 实例，并传递拦截器和 api 地址
     */
    fun <T> getService(service: Class<T>, url: String = AppConfig.hostUrl): T =
        Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(service)
}
