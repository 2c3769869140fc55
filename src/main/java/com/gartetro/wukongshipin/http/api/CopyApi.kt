/*
 * Implements IRequestApi with no request fields and an empty nested Bean for its reply.
 */
package com.gartetro.wukongshipin.http.api

import com.hjq.http.config.IRequestApi

class CopyApi : IRequestApi {

    override fun getApi(): String {
        return ""
    }

    class Bean {

    }
}
