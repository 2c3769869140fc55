/*
 * Describes the code/checkout request, which carries no fields of its own.
 */
package com.gartetro.wukongshipin.http.api

import com.hjq.http.config.IRequestApi

class GetPriceApi : IRequestApi {

    override fun getApi(): String {
        return "code/checkout"
    }
}
