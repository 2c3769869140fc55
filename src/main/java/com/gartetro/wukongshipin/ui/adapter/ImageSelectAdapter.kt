/*
 * Lays string image items out in a three-column grid, loading each as a bitmap and checking its
 * box when the item appears in the list of selected images given at construction. That list is
 * read on every bind, so changes to it show once items are rebound.
 */
package com.gartetro.wukongshipin.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppAdapter
import com.gartetro.wukongshipin.http.glide.GlideApp

/**
 * Project: WuKongShiPin
 * Comments: 图片选择适配器
 */
class ImageSelectAdapter(context: Context, private val mSelectImages: List<String>) :
    AppAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 3)
    }

    inner class ViewHolder : AppAdapter<String>.AppViewHolder(R.layout.image_select_item) {

        /** 图片 */
        private val imageView: ImageView? by lazy { findViewById(R.id.iv_image_select_image) }

        /** 选择控件 */
        private val checkBox: CheckBox? by lazy { findViewById(R.id.cb_image_select_check) }

        override fun onBindView(position: Int) {
            // asBitmap makes Glide decode a still image, so an animated source shows as a single
            // frame.
            imageView?.let { GlideApp.with(context).asBitmap().load(getItem(position)).into(it) }
            checkBox?.isChecked = mSelectImages.contains(getItem(position))
        }
    }
}
