package com.gartetro.wukongshipin.ui.fragment

import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppFragment
import com.gartetro.wukongshipin.ui.activity.HomeActivity

// Template home page; only the default page class of HomeActivity.start.
class HomeFragment : AppFragment<HomeActivity>() {

    override fun getLayoutId(): Int = R.layout.home_fragment

    override fun initView() {}

    override fun initData() {}
}
