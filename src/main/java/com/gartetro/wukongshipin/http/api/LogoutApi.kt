/*
 * Describes the user/logout request, which sends no fields of its own.
 */
package com.gartetro.wukongshipin.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 退出登录接口
 */
class LogoutApi : IRequestApi {

    override fun getApi(): String {
        return "user/logout"
    }
}
