/*
 * Binds theater items to the item_video card layout, showing a cover, a title, an episode status
 * and a remaining-time number. Each bind reads the saved history list from MMKV and indexes it by
 * id. If the history has an entry for the item, that entry's progress is used for the number
 * instead of the item's own. Card clicks go to a single listener that callers register through
 * setOnItemClickListener, and they do nothing until one is set.
 */
package com.gartetro.wukongshipin.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppAdapter
import com.gartetro.wukongshipin.bean.TheaterItemBean
import com.gartetro.wukongshipin.http.glide.GlideApp
import kotlin.math.roundToInt

class TheaterPageAdapter (context: Context): AppAdapter<TheaterItemBean>(context) {

    interface onItemClickListener {
        fun onItemClick(video:Long)
    }

    /**
     * Holds one nullable listener, so a later setOnItemClickListener call replaces the earlier
     * one.
     */
    private var listener : onItemClickListener ?= null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    fun setOnItemClickListener(onItemListener: onItemClickListener){
        listener = onItemListener
    }
    inner class ViewHolder :AppViewHolder(R.layout.item_video){

        /**
         * Each view is looked up once per holder on first use and reused on later binds.
         */
        private val ivCover by lazy { findViewById<ImageView>(R.id.ivCover) }
        private val tvVideo by lazy { findViewById<TextView>(R.id.tvVideo) }
        private val tvVideoName by lazy { findViewById<TextView>(R.id.tvVideoName) }
        private val tvDesc by lazy { findViewById<TextView>(R.id.tvDesc) }
        private val clVideo by lazy { findViewById<ConstraintLayout>(R.id.clVideo) }

        // Watch history stored in MMKV, keyed by video id
        private fun getHistoryData(): Map<Long, TheaterItemBean>? {
            val mmkv = MMKV.defaultMMKV()
            val recentJson = mmkv.decodeString("history_data","")
            val list = recentJson?.let { Gson().fromJson<List<TheaterItemBean>>(it,object : TypeToken<List<TheaterItemBean>>(){}.type) }
            // associateBy keeps the last entry when ids repeat.
            return list?.associateBy { it.id}
        }
        override fun onBindView(position: Int) {
            val item = getItem(position)
            // The value is 0.4 per episode between index and total, rounded; total 20 and index 5
            // give 15 × 0.4 = 6.
            var remainTime : Int  = ((item.total - item.index)*0.4).roundToInt()
            var bean = getHistoryData()?.get(item.id)

           // A matching history entry replaces the default with a value from its own stored total
           // and index.
           if(bean != null){
               remainTime =  ((bean.total - bean.index)*0.4).roundToInt()
               tvDesc?.text = remainTime.toString()
           }
            if (bean == null ){
                tvDesc?.text = remainTime.toString()
            }

            GlideApp.with(context)
                .load(item.coverImage)
                .apply(RequestOptions().transform(CenterCrop(),RoundedCorners(20)))
                .into(ivCover!!)

            tvVideoName?.text = item.title

            // When index equals total the finished label is shown; otherwise the label names the
            // total episode count.
            if(item.index == item.total){
                tvVideo?.text = "已完结"
            }else{
                tvVideo?.text = "更新至${item.total}集"
            }

            clVideo?.setOnClickListener {
                // Reports the id of the item at the bound position, not the item object.
                listener?.onItemClick(getItem(position).id)
            }
        }




    }
}
