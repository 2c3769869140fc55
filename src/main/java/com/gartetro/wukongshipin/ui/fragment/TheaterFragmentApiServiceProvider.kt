/*
 * Supplies an ApiService on every invocation by asking RetrofitManager for the ApiService
 * implementation.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.gartetro.wukongshipin.http.RetrofitManager
import com.gartetro.wukongshipin.http.api.ApiService

private object TheaterFragmentApiServiceProvider : () -> ApiService {
    override fun invoke(): ApiService {
        return RetrofitManager.getService(ApiService::class.java)
    }
}
