package com.gartetro.wukongshipin.ui.activity

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPWidgetFactory

/**
 * Drama callback that ignores both results.
 */
class SignOutDramaCallback : IDPWidgetFactory.DramaCallback {
    override fun onError(code: Int, msg: String?) {
        // 获取失败
    }

    override fun onSuccess(dramas: MutableList<out DPDrama>?, extra: MutableMap<String, Any>?) {
        // 获取成功
    }
}
