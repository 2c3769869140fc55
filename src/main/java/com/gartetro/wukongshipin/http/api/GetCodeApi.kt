/*
 * Describes the code/get request and holds the phone number it sends, set through a setter that
 * returns the same object so calls can chain.
 */
package com.gartetro.wukongshipin.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 获取验证码接口
 */
class GetCodeApi : IRequestApi {

    override fun getApi(): String {
        return "code/get"
    }

    // 手机号
    private var phone: String? = null

    fun setPhone(phone: String?): GetCodeApi {
        this.phone = phone
        return this
    }
}
