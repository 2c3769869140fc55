/*
 * Describes the user/password request, holding the phone number, verification code and new
 * password. Each setter stores one value and returns this, so the three can be chained in any
 * order; a field that is never set stays null.
 */
package com.gartetro.wukongshipin.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 重置密码接口
 */
class PasswordApi : IRequestApi {

    override fun getApi(): String {
        return "user/password"
    }

    // 手机号
    private var phone: String? = null

    // 验证码
    private var code: String? = null

    // 新密码
    private var password: String? = null

    fun setPhone(phone: String?): PasswordApi {
        this.phone = phone
        return this
    }

    fun setCode(code: String?): PasswordApi {
        this.code = code
        return this
    }

    fun setPassword(password: String?): PasswordApi {
        this.password = password
        return this
    }
}
