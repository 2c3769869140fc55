/*
 * Guide-page adapter that shows one image per row, where each Int item serves as a drawable
 * resource id and is set onto the row's root view.
 */
package com.gartetro.wukongshipin.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppAdapter

/**
 *    desc   : 引导页 Adapter
 */
internal class GuideAdapter(context: Context) : AppAdapter<Int>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<Int>.AppViewHolder(R.layout.guide_item) {
        /**
         * The root view of guide_item must be an ImageView, because this cast runs on the first
         * bind.
         */
        private val imageView: ImageView by lazy { itemView as ImageView }

        override fun onBindView(position: Int) {
            imageView.setImageResource(getItem(position).toInt())
        }
    }
}
