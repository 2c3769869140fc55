/*
 * Fragment hosted by HomeActivity that requests recommended dramas from the DPSdk widget factory
 * and reports the result. Each outcome shows a toast and writes to the WuKong_csj log tag, and a
 * successful list is only logged, never displayed.
 */
package com.gartetro.wukongshipin.ui.fragment

import android.util.Log
import android.view.View
import android.widget.Toast
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.aop.SingleClick
import com.gartetro.wukongshipin.app.AppFragment
import com.gartetro.wukongshipin.ui.activity.HomeActivity

class RecommendFragment : AppFragment<HomeActivity>() {

    companion object {
        fun newInstance(): RecommendFragment {
            return RecommendFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.recommend_fragment
    }

    override fun initView() {

    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {

        }
    }
    //穿山甲获取短剧
    override fun initData() {
        val factory = DPSdk.factory()

        //全部（推荐）短剧
        factory.requestAllDramaByRecommend(
            1, 20,
            object : IDPWidgetFactory.DramaCallback {
                override fun onError(code: Int, msg: String?) {
                    // A fragment that has left its screen has no context, and nothing to show.
                    Toast.makeText(context ?: return, "请求失败", Toast.LENGTH_SHORT).show()
                    // When the context is null, the return on the line above exits before this
                    // line, so a detached fragment logs nothing.
                    Log.d("WuKong_csj", "request failed, code = $code, msg = $msg")
                }

                // Both parameters are nullable, so a null list logs its size as null and skips the
                // loop below.
                override fun onSuccess(dataList: List<DPDrama>?, info: MutableMap<String, Any>?) {
                    // The early return here also drops the success logging when the fragment is
                    // detached.
                    Toast.makeText(context ?: return, "请求成功", Toast.LENGTH_SHORT).show()
                    Log.d("WuKong_csj", "request success, drama size = ${dataList?.size}")
                    //数据结果 dataList
                    dataList?.forEach { drama ->
                        Log.d("WuKong_csj", "drama:$drama")
                    }
                }
            })
    }
}
