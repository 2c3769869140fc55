/*
 * Lists withdrawal records, one row each, showing a status badge, the creation time and the amount
 * after a yuan sign. The badge's background and text come from the record's numeric status code,
 * grouped into review, success and failure. Each bound position must yield a non-null item from
 * getItem, or binding throws.
 */
package com.gartetro.wukongshipin.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppAdapter
import com.gartetro.wukongshipin.bean.WithdrawalListBean
import com.gartetro.wukongshipin.utils.setVisible
import com.gartetro.wukongshipin.utils.toPlainStringWithMsg

class WithdrawalDetailsAdapter(context: Context, val callback: (Int) -> Unit) :
    AppAdapter<WithdrawalListBean>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<WithdrawalListBean>.AppViewHolder(R.layout.item_withdrawal_details) {
        private val tvLabel by lazy { findViewById<TextView>(R.id.tvLabel) }
        private val tvTime by lazy { findViewById<TextView>(R.id.tvTime) }
        private val tvMoney by lazy { findViewById<TextView>(R.id.tvMoney) }
        private val vLine by lazy { findViewById<View>(R.id.vLine) }
        override fun onBindView(position: Int) {
            getItem(position)!!.run {
                // The divider is hidden only on the first row, so lines appear between records and
                // not above the list.
                vLine?.setVisible(position != 0)
                // Codes 0 and 6 show "under review", 1 and 2 "success", 3 to 5 "failure"; any
                // other code leaves the badge's text and background as they were.
                when (status) {
                    //提现审核状态
                    0, 6 -> {
                        tvLabel?.setBackgroundResource(R.drawable.bg_ffffc030_2)
                        tvLabel?.text = "审核中"
                    }

                    1, 2 -> {
                        tvLabel?.setBackgroundResource(R.drawable.bg_ff00c21f_2)
                        tvLabel?.text = "成功"
                    }

                    3, 4, 5 -> {
                        tvLabel?.setBackgroundResource(R.drawable.bg_ffff4343_2)
                        tvLabel?.text = "失败"
                    }
                }
                tvTime?.text = createTime
                tvMoney?.text = "¥${amount.toPlainStringWithMsg()}"


            }
        }
    }
}
