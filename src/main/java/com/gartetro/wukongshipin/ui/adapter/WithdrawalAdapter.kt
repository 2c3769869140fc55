/*
 * Shows each Amount as a withdrawal-amount tile whose background and text colors follow the item's
 * select flag; a tap only reports the row position through callback, so the caller must change the
 * flags and refresh the list for a new choice to appear.
 */
package com.gartetro.wukongshipin.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppAdapter
import com.gartetro.wukongshipin.bean.Amount

class WithdrawalAdapter(context: Context, val callback: (Int) -> Unit) :
    AppAdapter<Amount>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<Amount>.AppViewHolder(R.layout.item_withdrawal) {
        private val llView by lazy { findViewById<LinearLayout>(R.id.llView) }
        private val tvMoney by lazy { findViewById<TextView>(R.id.tvMoney) }
        private val tvUnit by lazy { findViewById<TextView>(R.id.tvUnit) }
        override fun onBindView(position: Int) {
            getItem(position)!!.run {
                llView?.setBackgroundResource(if (select) R.drawable.bg_money_select_yes else R.drawable.bg_money_select)
                tvMoney?.setTextColor(if (select) Color.parseColor("#FF212121") else Color.parseColor("#FF666666"))
                tvUnit?.setTextColor(if (select) Color.parseColor("#FF212121") else Color.parseColor("#FF666666"))
                // Drops trailing zeros but keeps plain notation: 10.00 shows as 10, not the 1E+1
                // that stripTrailingZeros alone would give.
                tvMoney?.text = amount.stripTrailingZeros().toPlainString().toString()
                // Re-set on each bind, so the reported position is the one this row was last bound
                // to.
                llView?.setOnClickListener {
                    callback.invoke(position)
                }
            }
        }
    }
}
