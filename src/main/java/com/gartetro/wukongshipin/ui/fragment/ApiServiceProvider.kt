package com.gartetro.wukongshipin.ui.fragment

import com.gartetro.wukongshipin.http.RetrofitManager
import com.gartetro.wukongshipin.http.api.ApiService

// ApiService 提供者
internal val apiServiceProvider: () -> ApiService = {
    RetrofitManager.getService(ApiService::class.java)
}
