package com.gartetro.wukongshipin.http.api

import com.gartetro.wukongshipin.http.RetrofitManager

// Shortcut to the app's Retrofit API.
object ApiClient {

    fun createApi(): ApiService = RetrofitManager.getService(ApiService::class.java)
}
