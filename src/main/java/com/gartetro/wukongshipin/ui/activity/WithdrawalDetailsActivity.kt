/*
 * Shows a paged list of withdrawal records fetched from ApiService.getWithdrawList with the stored
 * access token, 20 rows per page. initView does all the setup: it makes the navigation bar's
 * more-button close the activity, attaches the adapter, loads page 1 once, and registers refresh
 * and load-more handlers. All three loads share the mutable page field: refresh resets it to 1 and
 * replaces the adapter data, while load-more advances it and appends.
 */
package com.gartetro.wukongshipin.ui.activity

import android.widget.LinearLayout
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppActivity
import com.gartetro.wukongshipin.ext.request
import com.gartetro.wukongshipin.ext.withScope
import com.gartetro.wukongshipin.http.RetrofitManager
import com.gartetro.wukongshipin.http.api.ApiService
import com.gartetro.wukongshipin.ui.adapter.WithdrawalDetailsAdapter
import com.gartetro.wukongshipin.utils.MMKVUtil
import com.gartetro.wukongshipin.utils.setVisible
import com.gartetro.wukongshipin.utils.visible
import com.gartetro.wukongshipin.widget.CustomTopNavigationBarListener
import com.gartetro.wukongshipin.widget.NavigationBar

class WithdrawalDetailsActivity  : AppActivity(){


    /**
     * Created in initView and used by the initial load, refresh and load-more; stays null until
     * initView runs.
     */
    internal var withdrawalDetailsAdapter: WithdrawalDetailsAdapter?=null

    internal val apiService by lazy {
        // 通过RetrofitManager获取ApiService的实例
        RetrofitManager.getService(ApiService::class.java)
    }

    private val rcvList: WrapRecyclerView? by lazy { findViewById(R.id.rcvList) }
    internal val llEmpty: LinearLayout? by lazy { findViewById(R.id.llEmpty) }
    internal val rlStatusRefresh: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    /**
     * Page number sent with the next request: refresh resets it to 1, load-more raises it, and a
     * failed load-more lowers it again.
     */
    var page=1



    override fun initView(){

        findViewById<NavigationBar?>(R.id.navBar)?.listener = object : CustomTopNavigationBarListener {
            override fun onMoreButtonClicked() {
                // 处理更多按钮被点击
                finish()
            }
        }
        withdrawalDetailsAdapter= WithdrawalDetailsAdapter ( this){

        }
        rcvList?.adapter=withdrawalDetailsAdapter

        // The initial load replaces the adapter data with page 1. It only ever shows llEmpty and
        // does not finish the refresh layout, and its fail block does nothing.
        withScope(
            block = {
               var list=request{  apiService.getWithdrawList(accessToken = MMKVUtil.getAccessToken(), page, 20) }
                if(list.size==0){
                    llEmpty?.visible()
                }
                withdrawalDetailsAdapter?.setData(list.toMutableList())
            },
            fail = {
            }
        )

        rlStatusRefresh?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Reset before the request so refresh always fetches page 1, whose rows replace
                // rather than extend the list.
                page=1
                withScope(
                    block = {
                        var list=request{  apiService.getWithdrawList(accessToken = MMKVUtil.getAccessToken(), page, 20) }
                        llEmpty?.setVisible(list.size==0)
                        withdrawalDetailsAdapter?.setData(list.toMutableList())

                        rlStatusRefresh?.finishRefresh()
                        rlStatusRefresh?.finishLoadMore()
                        if(list.size<20){
                            // A short page marks the end; for example, 13 rows put the layout in
                            // its no-more-data state so further load-more is not offered.
                            rlStatusRefresh?.finishLoadMoreWithNoMoreData()
                        }
                    },
                    fail = {
                        rlStatusRefresh?.finishRefresh()
                        rlStatusRefresh?.finishLoadMore()
                    }
                )
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the request; after pages 1 and 2 are loaded, this asks for page
                // 3.
                page++
                withScope(
                    block = {
                        var list=request{  apiService.getWithdrawList(accessToken = MMKVUtil.getAccessToken(), page, 20) }

                        withdrawalDetailsAdapter?.addData(list.toMutableList())

                        rlStatusRefresh?.finishRefresh()
                        rlStatusRefresh?.finishLoadMore()
                        if(list.size<20){
                            rlStatusRefresh?.finishLoadMoreWithNoMoreData()
                        }
                    },
                    fail = {
                        // The page that failed is asked for again by the next load-more.
                        page--
                        rlStatusRefresh?.finishRefresh()
                        rlStatusRefresh?.finishLoadMore()
                    }
                )
            }

        })

    }

    /**
     * Layout inflated by AppActivity; it must contain rcvList, llEmpty, rl_status_refresh and
     * navBar.
     */
    override fun getLayoutId(): Int =R.layout.activity_withdrawal_details

    override fun initData() {
    }


}
