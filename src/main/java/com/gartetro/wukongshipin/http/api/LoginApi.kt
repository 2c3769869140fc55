/*
 * Describes the user/login request, holding a phone number and a password set through chainable
 * setters that each return this. The nested Bean models the reply and holds the login token.
 */
package com.gartetro.wukongshipin.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 登录接口
 */
class LoginApi : IRequestApi {

    override fun getApi(): String {
        return "user/login"
    }

    /** 手机号 */
    private var phone: String? = null

    /** 密码 */
    private var password: String? = null

    fun setPhone(phone: String?): LoginApi {
        this.phone = phone
        return this
    }

    fun setPassword(password: String?): LoginApi {
        this.password = password
        return this
    }

    /** 返回数据 */
    class Bean {

        /** 登录凭证 */
        val token:String? = null

    }
}
