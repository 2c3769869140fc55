/*
 * Shows the data items in a recycler list and forwards taps to the optional listener through
 * onClickIndex. initView builds the adapter, fills it with a copy of data and scrolls to the first
 * item whose isPlay is false, so data must be set before the view is created.
 */
package com.gartetro.wukongshipin.ui.fragment

import com.hjq.widget.layout.WrapRecyclerView
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppFragment
import com.gartetro.wukongshipin.bean.TheaterListBean
import com.gartetro.wukongshipin.ui.activity.HomeActivity
import com.gartetro.wukongshipin.ui.adapter.SelectionsAdapter

// The defaults let the system create it again after a configuration change.
class SelectionsFragment(var data: List<TheaterListBean> = emptyList(),
                         var listener: BottomSelectionListener? = null) : AppFragment<HomeActivity>() {

    private var selectionsAdapter: SelectionsAdapter? = null
    /**
     * Looked up once on first use; the nullable type lets the later calls be skipped when the view
     * is absent.
     */
    private val rcvList by lazy { findViewById<WrapRecyclerView?>(R.id.rcvList) }
    override fun getLayoutId() = R.layout.fragment_selections
    override fun initView() {
        // Whatever value the adapter's callback receives goes to the listener unchanged; with no
        // listener, taps are ignored.
        selectionsAdapter = SelectionsAdapter(requireContext()) {
            listener?.onClickIndex(it)
        }
        rcvList?.apply {
            adapter = selectionsAdapter
        }

        selectionsAdapter?.setData(data.toMutableList())
        // Scroll to the first episode that has not been played yet
        val index = data.indexOfFirst { !it.isPlay }
        // indexOfFirst gives -1 for an empty list or when every item is played, so the list then
        // stays at the top.
        if (index != -1) {
            rcvList?.scrollToPosition(index)
        }
    }

    override fun initData() {
    }
}
