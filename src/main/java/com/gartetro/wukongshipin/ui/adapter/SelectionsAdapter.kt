/*
 * Binds episode entries into tiles that show each episode number, styled by whether the episode is
 * playing, locked or neither, with a lock icon. Tapping a tile passes the episode's index, not its
 * adapter position, to the callback given at construction.
 */
package com.gartetro.wukongshipin.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppAdapter
import com.gartetro.wukongshipin.bean.TheaterListBean
import com.gartetro.wukongshipin.utils.gone
import com.gartetro.wukongshipin.utils.setVisible
import com.gartetro.wukongshipin.utils.visible

class SelectionsAdapter(context: Context,val callback: (position: Int) -> Unit) : AppAdapter<TheaterListBean>(context) {

    var selectedPos = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }
    inner class ViewHolder : AppViewHolder(R.layout.item_selections){
        private val llView : ConstraintLayout? by lazy { findViewById(R.id.llView) }
        private val tvName : TextView? by lazy { findViewById(R.id.tvName) }
        private val imLock : ImageView? by lazy { findViewById(R.id.imLock) }

        override fun onBindView(position: Int) {
            val bean = getItem(position)!!
            tvName?.text = bean.index.toString()
            // Playing takes priority over lock state; only a bean that is not playing checks
            // isLock to choose between the item background and the dimmed one.
            if (bean.isPlay){
                llView?.setBackgroundResource(R.drawable.bg_selections_select)
                tvName?.setTextColor(Color.parseColor("#FFFFC030"))
                imLock?.gone()
            }else {
                if (bean.isLock){
                    llView?.setBackgroundResource(R.drawable.bg_selections_item)
                    tvName?.setTextColor(Color.parseColor("#ffffff"))
                    imLock?.gone()
                }else {
                    llView?.setBackgroundResource(R.drawable.bg_selections_select_no)
                    tvName?.setTextColor(Color.parseColor("#FF666666"))
                    imLock?.visible()
                }
            }
            // Runs after all the branches, so it sets imLock's final state from isLock alone and
            // overrides the gone and visible calls above.
            imLock?.setVisible(!bean.isLock)

            llView?.setOnClickListener {
                // Sends bean.index, for example 5 for the tile labelled 5, whatever row it sits
                // in.
                callback(bean.index)
            }
        }
    }
}
