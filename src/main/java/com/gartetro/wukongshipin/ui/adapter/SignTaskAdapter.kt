/*
 * Binds a list of SignTaskBean rows into item_sign_reward views. Each row shows the task name with
 * sign-in progress, the reward text and a reward button. The host passes the current sign-in count
 * through setSignDay and a handler through setOnBtnClickListener. Both are read only when a row
 * binds, and a button click hands that row's bean to the handler. The button image depends on
 * whether the reward is unreceived and reached, and on the value returned by MonthUtil.
 */
package com.gartetro.wukongshipin.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppAdapter
import com.gartetro.wukongshipin.bean.SignTaskBean
import com.gartetro.wukongshipin.utils.MonthUtil
import com.gartetro.wukongshipin.utils.setVisible

/**
 * Description: 签到奖励适配器
 */

class SignTaskAdapter(context: Context) : AppAdapter<SignTaskBean>(context) {

    /**
     * Read at bind time, so a new value shows only on rows bound after it is set.
     */
    var siginDay = 0
    private var listener: onItemBtnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppAdapter<SignTaskBean>.AppViewHolder {
        return ViewHolder()
    }

    fun setSignDay(day: Int) {
        this.siginDay = day
    }

    fun setOnBtnClickListener(onBtnListener: onItemBtnClickListener) {
        this.listener = onBtnListener
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_sign_reward) {
        val tvSignDayTip: TextView? by lazy { findViewById(R.id.tvSignDayTip) }
        val ivSignDay: ImageView? by lazy { findViewById(R.id.ivSignDay) };
        val ivGetReward: ImageView? by lazy { findViewById(R.id.ivGetReward) }
        val tvRewardTip: TextView? by lazy { findViewById(R.id.tvRewardTip) }
        val vLine: View? by lazy { findViewById(R.id.vLine) }

        override fun onBindView(position: Int) {
            // The divider is hidden on the first row only.
            vLine?.setVisible(position != 0)
            // A days value other than the four listed leaves whatever image the recycled view
            // already had.
            when(getItem(position).days) {
                3 -> ivSignDay?.setImageResource(R.mipmap.icon_3days)
                10 -> ivSignDay?.setImageResource(R.mipmap.icon_10days)
                30 -> ivSignDay?.setImageResource(R.mipmap.icon_30days)
                365 -> ivSignDay?.setImageResource(R.mipmap.icon_year)
            }
            // Caps the shown count at the goal; with siginDay 12 and days 10, the tip reads
            // "name(10/10)".
            val i = if (siginDay > getItem(position).days) getItem(position).days else siginDay
            tvSignDayTip?.text = getItem(position).taskName + "(" + i + "/" + getItem(position).days + ")"
            tvRewardTip?.text = getItem(position).rewardContent
            ivGetReward?.setOnClickListener {
                // The click reaches the handler whichever button image is shown.
                listener?.onBtnClick(getItem(position))
            }
            val monthType = MonthUtil().getMonthType()
            // Rewards that are unreceived and whose day goal is met get one of four images; a
            // monthType outside 1 to 4 keeps the previous image.
            if (!getItem(position).isReceiveStatus && siginDay >= getItem(position).days) {
                when(monthType) {
                    1 -> ivGetReward?.setImageResource(R.mipmap.but_separate_12)
                    2 -> ivGetReward?.setImageResource(R.mipmap.but_separate_3)
                    3 -> ivGetReward?.setImageResource(R.mipmap.but_separate_6)
                    4 -> ivGetReward?.setImageResource(R.mipmap.but_separate_9)
                }
            } else {
                ivGetReward?.setImageResource(R.mipmap.but_separate_dis)
            }
        }
    }

    interface onItemBtnClickListener {

        fun onBtnClick(bean: SignTaskBean)

    }

}
