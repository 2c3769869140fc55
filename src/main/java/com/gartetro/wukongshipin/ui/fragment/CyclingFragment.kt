/*
 * A HomeActivity title-bar fragment for the cycling screen: it inflates the cycling layout, does
 * no setup, and inverts the base class's immersive status-bar choice.
 */
package com.gartetro.wukongshipin.ui.fragment

import android.view.View

import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.aop.SingleClick
import com.gartetro.wukongshipin.app.TitleBarFragment
import com.gartetro.wukongshipin.ui.activity.HomeActivity

class CyclingFragment : TitleBarFragment<HomeActivity>() {

    companion object {
        fun newInstance(): CyclingFragment {
            return CyclingFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.cycling_fragment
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
        // Flipping the inherited value means this fragment's immersive status bar setting is
        // always the reverse of what TitleBarFragment decides.
        return !super.isStatusBarEnabled()
    }

}
