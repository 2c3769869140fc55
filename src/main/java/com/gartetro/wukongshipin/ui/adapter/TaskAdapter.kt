/*
 * Binds daily welfare tasks to list rows. Each row shows a title with progress capped at its
 * maximum, a description with the reward amount colored, a coin or red image chosen by type, an
 * icon chosen by row position, and an action button whose image and click code depend on the
 * task's type and state. Button clicks do no work here. They pass a numeric code and the row
 * position to the TaskListener given at construction, and the caller decides what each code means.
 */
package com.gartetro.wukongshipin.ui.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppAdapter
import com.gartetro.wukongshipin.bean.DailyWelfareTask
import com.gartetro.wukongshipin.utils.setVisible

/**
 * Every row's button reports through this one callback, and the codes sent are 1, 2, 3, 4 and 999.
 */
class TaskAdapter(context: Context, val callback: TaskListener) :
    AppAdapter<DailyWelfareTask>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    /**
     * Row holder whose view lookups are lazy, so each findViewById runs only on first access.
     */
    inner class ViewHolder : AppAdapter<DailyWelfareTask>.AppViewHolder(R.layout.item_task) {

        private val imIcon by lazy { findViewById<ImageView>(R.id.imIcon) }
        private val imCoin by lazy { findViewById<ImageView>(R.id.imCoin) }
        private val imView by lazy { findViewById<ImageView>(R.id.imView) }
        private val tvTaskOneName by lazy { findViewById<TextView>(R.id.tvTaskOneName) }
        private val tvTaskOneContent by lazy { findViewById<TextView>(R.id.tvTaskOneContent) }
        private val vLine by lazy { findViewById<View>(R.id.vLine) }

        override fun onBindView(position: Int) {
            // The separator is hidden only for the first row, so lines appear only between rows.
            vLine?.setVisible(position != 0)


            // Throws if the adapter returns null for this position.
            val item = getItem(position)!!
            // This default listener sends code 1. It stays only when type or state match none of
            // the branches below, which otherwise replace it.
            imView?.setOnClickListener {
                callback.onTaskLinstener(1, position)
            }


            //标题
            if (item.type == 2) {
                // Progress above the maximum is shown as the maximum; for example, schedule 12
                // with maxSchedule 10 shows (10/10). Only type 2 adds a unit suffix after the
                // maximum.
                if (item.schedule > item.maxSchedule) {
                    tvTaskOneName?.text = item.name + "(" + item.maxSchedule + "/" + item.maxSchedule + "分钟)"
                } else {
                    tvTaskOneName?.text = item.name + "(" + item.schedule + "/" + item.maxSchedule + "分钟)"
                }

            } else {
                if (item.schedule > item.maxSchedule) {
                    tvTaskOneName?.text = item.name + "(" + item.maxSchedule + "/" + item.maxSchedule + ")"
                } else {
                    tvTaskOneName?.text = item.name + "(" + item.schedule + "/" + item.maxSchedule + ")"
                }


            }

            //内容
            val content = item.describe + " " + item.money;
            val sp = SpannableString(content)

            // The span starts after the describe text and the joining space, so only the money
            // text is colored. For example, describe "Watch" (5 chars) and money 100 give "Watch
            // 100", and the span covers indices 6 to 9.
            sp.setSpan(ForegroundColorSpan(Color.parseColor("#FFFF4343")), item.describe.length + 1, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvTaskOneContent?.text = sp
            // Type 1 shows the coin image, and every other type shows the red image.
            imCoin?.setImageResource(if (item.type == 1) R.mipmap.icon_coin else R.mipmap.icon_red)
            // State 0 sends a type-specific code (1, 2 or 3 for types 1, 2, 3). State 1 sends 4
            // and state 2 sends 999 for all three types. Any other type or state keeps the
            // button's previous image and the default listener.
            when (item.type) {
                1 -> {
                    when (item.state) {
                        0 -> {
                            imView?.setImageResource(R.mipmap.but_makemoney_nor)
                            imView?.setOnClickListener {
                                callback.onTaskLinstener(1, position)
                            }
                        }
                        1 -> {
                            imView?.setImageResource(R.mipmap.but_get_nor)
                            imView?.setOnClickListener {
                                callback.onTaskLinstener(4, position)
                            }
                        }
                        2 -> {
                            imView?.setImageResource(R.mipmap.but_done_dis)
                            imView?.setOnClickListener {
                                callback.onTaskLinstener(999, position)
                            }
                        }

                    }
                }
                2 -> {
                    when (item.state) {
                        0 -> {
                            imView?.setImageResource(R.mipmap.but_watch_nor)
                            imView?.setOnClickListener {
                                callback.onTaskLinstener(2, position)
                            }
                        }
                        1 -> {
                            imView?.setImageResource(R.mipmap.but_get_nor)
                            imView?.setOnClickListener {
                                callback.onTaskLinstener(4, position)
                            }
                        }
                        2 -> {
                            imView?.setImageResource(R.mipmap.but_done_dis)
                            imView?.setOnClickListener {
                                callback.onTaskLinstener(999, position)
                            }
                        }

                    }
                }
                3 -> {
                    when (item.state) {
                        0 -> {
                            imView?.setImageResource(R.mipmap.but_unlock_nor)
                            imView?.setOnClickListener {
                                callback.onTaskLinstener(3, position)
                            }
                        }
                        1 -> {
                            imView?.setImageResource(R.mipmap.but_get_nor)
                            imView?.setOnClickListener {
                                callback.onTaskLinstener(4, position)
                            }
                        }
                        2 -> {
                            imView?.setImageResource(R.mipmap.but_done_dis)
                            imView?.setOnClickListener {
                                callback.onTaskLinstener(999, position)
                            }
                        }

                    }
                }
            }
            // The icon comes from row order, not from task data. Positions above 6 get no icon set
            // here.
            when (position) {

                0 -> {
                    imIcon?.setImageResource(R.mipmap.icon_daily_ad)
                }
                1 -> {
                    imIcon?.setImageResource(R.mipmap.icon_daily_5)
                }
                2 -> {
                    imIcon?.setImageResource(R.mipmap.icon_daily_10min)
                }
                3 -> {
                    imIcon?.setImageResource(R.mipmap.icon_daily_15)
                }
                4 -> {
                    imIcon?.setImageResource(R.mipmap.icon_daily_30)
                }
                5 -> {
                    imIcon?.setImageResource(R.mipmap.icon_daily_50)
                }
                6 -> {
                    imIcon?.setImageResource(R.mipmap.icon_daily_80)
                }
            }


        }
    }

}
