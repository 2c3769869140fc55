/*
 * Shows a list of strings, writing each into the tv_status_text view of its status_item row when
 * the row binds.
 */
package com.gartetro.wukongshipin.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppAdapter

class StatusAdapter(context: Context) : AppAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder()

    inner class ViewHolder : AppViewHolder(R.layout.status_item) {

        // Looked up on first access and reused for every later bind of this holder.
        private val textView: TextView? by lazy { findViewById(R.id.tv_status_text) }

        override fun onBindView(position: Int) {
            textView?.text = getItem(position)
        }
    }
}
