package com.gartetro.wukongshipin.ui.fragment

// 任务信息错误处理器
internal val infoErrorHandler: (Throwable) -> Unit = {
    // 忽略错误
}
