/*
 * A CopyActivity-hosted fragment that only names its copy layout; newInstance builds it with no
 * arguments, and both setup hooks stay empty.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppFragment
import com.gartetro.wukongshipin.ui.activity.CopyActivity

/**
 *    desc   : 复制
 */
class CopyFragment : AppFragment<CopyActivity>() {

    companion object {
        fun newInstance(): CopyFragment {
            return CopyFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.copy_fragment
    }

    override fun initView() {

    }

    override fun initData() {}

}
