/*
 * Lists one drama category in a three-column grid, fetched page by page from DPSdk's
 * requestDramaByCategory. Each request uses the "typeName" argument, a page counter and a page
 * size of 30. Page 1 results replace the adapter's data and later pages are appended. onResume
 * resets to page 1, load-more advances the page, and a failure steps it back. Tapping an item
 * opens TheaterListActivity for a result.
 */
package com.gartetro.wukongshipin.ui.fragment

import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppFragment
import com.gartetro.wukongshipin.bean.TheaterItemBean
import com.gartetro.wukongshipin.ui.activity.HomeActivity
import com.gartetro.wukongshipin.ui.activity.TheaterListActivity
import com.gartetro.wukongshipin.ui.adapter.TheaterPageAdapter
import com.gartetro.wukongshipin.utils.RecyclerGridItemDecoration

class TheaterPageFragment : AppFragment<HomeActivity>() {
    private val rvTheater: RecyclerView? by lazy { findViewById(R.id.rvTheater) }
    private val refresh: SmartRefreshLayout? by lazy { findViewById(R.id.refresh) }
    private val mAdapter: TheaterPageAdapter by lazy { TheaterPageAdapter(requireContext()) }
    override fun getLayoutId(): Int {
        return R.layout.fragment_theater_page
    }

    private var page = 1
    private val count = 30
    private var typeName = ""

    override fun initView() {
        rvTheater?.layoutManager = GridLayoutManager(requireContext(), 3)
        rvTheater?.addItemDecoration(RecyclerGridItemDecoration(5, requireContext()))
        rvTheater?.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : TheaterPageAdapter.onItemClickListener {
            // The clicked item's id is sent as "id", with type 0 and request code 999.
            override fun onItemClick(video: Long) {
                Intent(requireContext(), TheaterListActivity::class.java).run {
                    putExtra("id", video)
                    putExtra("type", 0)
                    startActivityForResult(this, 999)
                }
            }
        })
        // Pull-to-refresh is off, so only load-more moves to a later page (a resume starts again at
        // page 1). The page counter goes up before the fetch.
        refresh?.setEnableRefresh(false)
        refresh?.setOnLoadMoreListener {
            // Raising page first makes onSuccess see a page above 1, so it appends instead of
            // replacing.
            page++
            getData()
        }

    }

    override fun initData() {
        arguments?.run {
            typeName = getString("typeName", "")
        }
        getData()
    }

    override fun onResume() {
        super.onResume()
        // Without this reset, returning after loading page 3 would fetch page 3 again and append
        // it instead of rebuilding from page 1.
        page = 1
        getData()
    }

    fun getData() {
        DPSdk.factory().requestDramaByCategory(
            typeName,
            page,
            count,
            object : IDPWidgetFactory.DramaCallback {
                override fun onSuccess(p0: List<DPDrama>?, p1: Map<String, Any>?) {
                    // DPDrama objects are round-tripped through JSON into TheaterItemBean, which
                    // carries over only the fields whose JSON names line up.
                    val dataList = Gson().fromJson<List<TheaterItemBean>>(
                        Gson().toJson(p0), TheaterItemListType().type
                    )
                    // Sorting by total, largest first, applies only within one page: totals 10,
                    // 40, 25 become 40, 25, 10, while earlier pages keep their place.
                    val data: List<TheaterItemBean> = dataList.sortedByDescending { it.total }
                    Log.e("data", "pageData:${Gson().toJson(p0)}")
                    if (page == 1) {
                        mAdapter.setData(data.toMutableList())
                    } else {
                        mAdapter.addData(data.toMutableList())
                    }
                    refresh?.finishLoadMore()
                }

                // Shows the SDK's error message; the page that failed is asked for again next time.
                override fun onError(p0: Int, p1: String?) {
                    // If page 1 fails, page drops to 0. The next load-more brings it back to 1, so
                    // that success replaces the list.
                    page--
                    refresh?.finishLoadMore()
                    toast(p1)
                }

            }
        )
    }
}
