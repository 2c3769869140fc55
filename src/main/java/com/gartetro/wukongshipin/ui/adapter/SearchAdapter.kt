/*
 * Binds search records to a list: each row shows the record's content in tvRecord and gets a click
 * handler on its conOnclick container. setOnItemClickListener stores a listener whose callback
 * takes a Long.
 */
package com.gartetro.wukongshipin.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppAdapter
import com.gartetro.wukongshipin.bean.SearchBean

class SearchAdapter(context: Context) : AppAdapter<SearchBean>(context){


    /**
     * Null until setOnItemClickListener is called; a later call replaces the earlier listener.
     */
    private var listener: onItemClickListener?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppAdapter<SearchBean>.AppViewHolder {
        return ViewHolder()
    }
    inner class ViewHolder : AppAdapter<SearchBean>.AppViewHolder(R.layout.item_search_adapter) {


        /** 名称 */
        private val tvRecord: TextView? by lazy { findViewById(R.id.tvRecord) }
        /** 容器 */
        private val conOnclick: ConstraintLayout? by lazy { findViewById(R.id.conOnclick) }

        override fun onBindView(position: Int) {

            val item = getItem(position)

            tvRecord?.setText(item.content)
            // A new click listener is set on each bind, replacing the one left by the row's
            // previous item.
            conOnclick?.setOnClickListener {
            }



        }



    }

    fun setOnItemClickListener(onItemListener: onItemClickListener) {

        listener = onItemListener


    }

    /**
     * item点击
     */
    interface onItemClickListener {

        fun onItemClick(video:Long)



    }

}
