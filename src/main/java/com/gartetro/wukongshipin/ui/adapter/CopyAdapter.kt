/*
 * Adapter over string items that inflates copy_item for every row, binds nothing into it, and
 * reports a fixed ten rows whatever data it holds.
 */
package com.gartetro.wukongshipin.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppAdapter

class CopyAdapter internal constructor(context: Context) : AppAdapter<String>(context) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<String>.AppViewHolder(R.layout.copy_item) {
        override fun onBindView(position: Int) {

        }
    }

    override fun getItemCount():Int{
        return 10
    }
}
