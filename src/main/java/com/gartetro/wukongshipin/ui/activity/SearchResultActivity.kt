/*
 * Shows drama search results for the keyword passed in the "etSearch" extra, fetched through
 * DPSdk. initView attaches SearchListAdapter to a vertical RecyclerView and opens
 * TheaterListActivity when an item is clicked. getDate runs the search and hands the parsed
 * results to that adapter. It runs in initData and again on every onResume, so the list is fetched
 * again each time the screen returns.
 */
package com.gartetro.wukongshipin.ui.activity

import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppActivity
import com.gartetro.wukongshipin.bean.TheaterItemBean
import com.gartetro.wukongshipin.ui.adapter.SearchListAdapter

class SearchResultActivity : AppActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_search_list
    }

    /**
     * Looked up lazily on first access, so initView must run only after the layout has been set.
     */
    private val rvHistory: RecyclerView? by lazy {
        findViewById(R.id.rvHistory)
    }
    private val searchListAdapter: SearchListAdapter? by lazy {
        SearchListAdapter(this@SearchResultActivity)
    }
    override fun initView() {
        rvHistory?.apply {
            layoutManager = LinearLayoutManager(this@SearchResultActivity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            adapter = searchListAdapter
        }
        searchListAdapter?.setOnItemClickListener(object : SearchListAdapter.onItemClickListener{
            override fun onItemClick(item: Long) {
                // Passes the clicked item's Long id, along with the fixed extras type 0 and
                // typeSearch 666.
                val intent = Intent(this@SearchResultActivity, TheaterListActivity::class.java)
                intent.putExtra("id", item)
                intent.putExtra("type", 0)
                intent.putExtra("typeSearch", 666)
                startActivity(intent)
            }

        })
        setLeftIcon(R.mipmap.icon_fanhui)
    }

    override fun initData() {
        getDate()
    }

    override fun onResume() {
        super.onResume()
        getDate()
    }
    /**
     * Called from both initData and onResume; each answer replaces the list.
     */
    fun getDate() {
        val searchKey = intent.getStringExtra("etSearch")
        // If the SDK has not started, no request is made and the list keeps its current contents.
        if (DPSdk.isStartSuccess()) {
            DPSdk.factory()
                .searchDrama(
                    searchKey,
                    true,
                    1,
                    20, object : IDPWidgetFactory.DramaCallback {
                        // Failures are only logged, and the list shown before stays unchanged.
                        override fun onError(code: Int, msg: String?) {
                            Log.d("WuKong_csj", "drama search: request failed, code = $code, msg = $msg")
                        }

                        override fun onSuccess(
                            dataList:
                            MutableList<DPDrama>?,
                            info: Map<String?, Any?>?
                        ) {
                            // The DPDrama list is turned into JSON and parsed back into
                            // TheaterItemBean, so fields carry over only where their JSON names
                            // match. A null dataList becomes "null", which parses to null, and the
                            // adapter then receives null.
                            val json: String = Gson().toJson(dataList)

                            // 定义泛型
                            val listType = object : TypeToken<List<TheaterItemBean>>() {}.type

                            // 解析 JSON 字符串为 List<TheaterItemBean>
                            val results = Gson().fromJson<List<TheaterItemBean>>(json, listType)
                            searchListAdapter?.setData(results?.toMutableList())
                            Log.d("TAG", "initData: ${Gson().toJson(results)}")
                        }
                    })
        }
    }
}
