package com.gartetro.wukongshipin.ui.fragment

// 签到错误处理器
internal val signErrorHandler: (Throwable) -> Unit = {
    // 忽略错误
}
