/*
 * Shows the viewer's drama watch history in a vertical list, fetched from DPSdk only when the SDK
 * has started. initView sets up the list, the item click handling and the title bar. initData
 * calls historyRecord, which converts the SDK's drama objects to TheaterItemBean and hands them to
 * the adapter. Tapping an item opens TheaterListActivity with the drama id, plus the balance and
 * money strings this activity was itself launched with.
 */
package com.gartetro.wukongshipin.ui.activity

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.bar.OnTitleBarListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppActivity
import com.gartetro.wukongshipin.bean.TheaterItemBean
import com.gartetro.wukongshipin.ui.adapter.HistoryListAdapter
import java.lang.reflect.Type

class ViewHistoryActivity : AppActivity() {


    /**
     * The cast is nullable, so if the layout lacks this view the later ?. calls simply do nothing.
     */
    private val rvHistory by lazy {
        findViewById(R.id.rvHistory) as RecyclerView?
    }


    private val historyListsAdapter by lazy {
        HistoryListAdapter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_history
    }

    override fun initView() {
        // Both extras are read once here so the click listener below can forward them unchanged;
        // each is null if the caller did not supply it.
        val tvBalance = intent.getStringExtra("tvBalance")   //余额
        val tvMoney = intent.getStringExtra("tvMoney")

        rvHistory?.apply {
            layoutManager = LinearLayoutManager(this@ViewHistoryActivity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            adapter = historyListsAdapter
        }

        historyListsAdapter?.setOnItemClickListener(object :
            HistoryListAdapter.onItemClickListener {
            override fun onItemClick(video: Long) {
                val intent = Intent(
                    this@ViewHistoryActivity,
                    TheaterListActivity::class.java
                )
                intent.putExtra("id", video)
                intent.putExtra("tvBalance", tvBalance)
                intent.putExtra("tvMoney", tvMoney)
                intent.putExtra("type", 0)
                intent.putExtra("typeSearch", 888)
                startActivity(intent)
            }
        })


        titleBar!!.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(view: View) {
                // The event is posted before onBackPressed so it goes out while this activity is
                // still active.
                LiveEventBus.get("load_interstitials", String::class.java)
                    .post("is")
                onBackPressed()
            }

            override fun onRightClick(view: View) {

            }

            override fun onTitleClick(view: View) {

            }

        })
        setLeftIcon(R.mipmap.icon_fanhui)
    }


    override fun initData() {
        historyRecord()
    }




    fun historyRecord(){
        // If the SDK has not started, no request is made and the list is left as it is.
        if (DPSdk.isStartSuccess()) {
            DPSdk.factory().getDramaHistory(
                0,
                0,
                object : IDPWidgetFactory.DramaCallback{
                    override fun onSuccess(dataList: MutableList<out DPDrama>?, info: MutableMap<String, Any>?) {
                        Log.d("history", "getDramaHistory success, dramaList = $dataList")
                        // A null or empty result hides the list and returns before the adapter is
                        // touched.
                        if (dataList.isNullOrEmpty()) {
                            rvHistory?.visibility = View.GONE
                            return
                        } else {
                            rvHistory?.visibility = View.VISIBLE
                        }
                        // Gson serializes the SDK objects to JSON and reads them back by matching
                        // field names, so any TheaterItemBean field without a matching name keeps
                        // its default value.
                        val arrBeans = Gson().toJson(dataList)
                        val listType: Type = object : TypeToken<List<TheaterItemBean?>?>() {}.type
                        val theaterBean = Gson().fromJson<List<TheaterItemBean>>(arrBeans, listType)
                        historyListsAdapter?.addData(theaterBean)
                    }

                    // Failures are only logged, so the list keeps whatever it showed before.
                    override fun onError(code: Int, msg: String?) {
                        Log.e("historyList", "clearDramaHistory error code = $code, msg =$msg")
                    }
                }
            )
        }
    }


}
