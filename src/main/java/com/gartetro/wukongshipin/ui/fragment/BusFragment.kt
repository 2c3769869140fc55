/*
 * A HomeActivity title-bar fragment that inflates the bus layout, leaves view and data setup empty
 * and inverts the inherited status-bar choice.
 */
package com.gartetro.wukongshipin.ui.fragment

import android.view.View

import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.aop.SingleClick
import com.gartetro.wukongshipin.app.TitleBarFragment
import com.gartetro.wukongshipin.ui.activity.HomeActivity

class BusFragment : TitleBarFragment<HomeActivity>() {

    companion object {
        fun newInstance(): BusFragment {
            return BusFragment()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.bus_fragment
    }

    override fun initView() {

    }

    override fun initData() {}

    @SingleClick
    override fun onClick(view: View) {
        view.id
    }

    /**
     * 是否使用沉浸式状态栏
     */
    override fun isStatusBarEnabled(): Boolean {
        // Negates the parent's result, so the immersive status bar is used only where the base
        // class would not use it.
        return !super.isStatusBarEnabled()
    }

}
