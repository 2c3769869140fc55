package com.gartetro.wukongshipin.app

// Fragment with a title bar; subclasses choose whether it uses the immersive status bar.
abstract class TitleBarFragment<A : AppActivity> : AppFragment<A>() {

    open fun isStatusBarEnabled(): Boolean = false
}
