package com.gartetro.wukongshipin.ui.fragment

// 每日任务错误处理器
internal val dayInfoErrorHandler: (Throwable) -> Unit = {
    // 忽略错误
}
