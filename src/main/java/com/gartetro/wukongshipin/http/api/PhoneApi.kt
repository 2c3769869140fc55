/*
 * Describes the user/phone request, holding the international dial code, the phone number and the
 * verification code. Each setter stores one value and returns the same object for chaining; any
 * field left unset remains null.
 */
package com.gartetro.wukongshipin.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 重置手机号接口
 */
class PhoneApi : IRequestApi {

    override fun getApi(): String {
        return "user/phone"
    }

    // 国际区号
    private var preCode: String? = null

    // 手机号
    private var phone: String? = null

    // 验证码
    private var code: String? = null

    fun setPreCode(preCode: String?): PhoneApi {
        this.preCode = preCode
        return this
    }

    fun setPhone(phone: String?): PhoneApi {
        this.phone = phone
        return this
    }

    fun setCode(code: String?): PhoneApi {
        this.code = code
        return this
    }
}
