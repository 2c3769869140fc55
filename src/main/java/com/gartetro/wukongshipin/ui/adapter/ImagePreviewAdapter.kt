/*
 * Shows each string item as an image in a zoomable PhotoView, with one holder type for every view
 * type and Glide loading the item on each bind.
 */
package com.gartetro.wukongshipin.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.github.chrisbanes.photoview.PhotoView
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppAdapter
import com.gartetro.wukongshipin.http.glide.GlideApp

/**
 * Project: WuKongShiPin
 * Comments: 图片预览
 */
class ImagePreviewAdapter(context: Context) : AppAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<String>.AppViewHolder(R.layout.image_preview_item) {

        /**
         * The item root is cast itself, so image_preview_item must have a PhotoView as its root
         * view.
         */
        private val photoView: PhotoView by lazy { itemView as PhotoView }

        override fun onBindView(position: Int) {
            GlideApp.with(context).load(getItem(position)).into(photoView)
        }
    }
}
