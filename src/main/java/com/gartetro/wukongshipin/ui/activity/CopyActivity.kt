package com.gartetro.wukongshipin.ui.activity

import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppActivity

// Template host screen of CopyFragment; shows nothing else.
class CopyActivity : AppActivity() {

    override fun getLayoutId(): Int = R.layout.copy_activity

    override fun initView() {}

    override fun initData() {}
}
