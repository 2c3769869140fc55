/*
 * Full list of watched shows in item_recently_list rows, each showing a title, the episode watched
 * to, an income estimate and a rounded cover loaded through GlideApp. Only the last row shows the
 * no-more footer. Tapping a row's tvAgeWatching view sends that item's id to the single listener
 * set through setOnItemClickListener, and taps are ignored while none is set.
 */
package com.gartetro.wukongshipin.ui.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppAdapter
import com.gartetro.wukongshipin.bean.TheaterItemBean
import com.gartetro.wukongshipin.http.glide.GlideApp
import kotlin.math.roundToInt
import org.raphets.roundimageview.RoundImageView

/**
 * 类描述： 剧列表
 */
class HistoryListAdapter(context: Context) : AppAdapter<TheaterItemBean>(context) {


    private var listener: onItemClickListener? =null;
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppAdapter<TheaterItemBean>.AppViewHolder {
        return ViewHolder()
    }


    inner class ViewHolder :AppAdapter<TheaterItemBean>.AppViewHolder(R.layout.item_recently_list) {
        private val ivCover: RoundImageView? by lazy { findViewById(R.id.ivCover) }
        private val tvVideoName: TextView? by lazy { findViewById(R.id.tvVideoName) }
        private val tvRecord: TextView? by lazy { findViewById(R.id.tvRecord) }
        private val tvDesc: TextView? by lazy { findViewById(R.id.tvDesc) }
        private val tvAgeWatching: TextView? by lazy { findViewById(R.id.tvAgeWatching) }
        private val tvNoMore: LinearLayout? by lazy { findViewById(R.id.tvNoMore) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            tvVideoName?.let { it.text = item.title }
            tvRecord?.let { it.text = "观看至" + item.index + "集" }
            // Same estimate as the short history list: remaining episodes times 0.4, rounded. For
            // example, total 12 and index 9 give 1.2, which rounds to 1.
            val income = ((item.total - item.index) * 0.4).roundToInt()
            // The last entry shows the "no more" footer
            val isNoMore = (position==itemCount-1)

            tvAgeWatching?.let {
                it.setOnClickListener {
                    // The id is read at tap time from the position captured when the row was
                    // bound.
                    listener?.onItemClick(getItem(position).id)
                }
            }
            tvDesc?.let { it.text = Html.fromHtml("<b><font color=\"#FF4343\">" + String.format(context.getString(R.string.text_video_income),income) + "</font></b>") }

            // ivCover is forced non-null, so item_recently_list must contain that view.
            GlideApp.with(context).load(item.coverImage).into(ivCover!!)

            // Both branches are needed because rows are recycled, and a row once bound as the last
            // would otherwise keep its footer. With four items, only position 3 shows it.
            if (isNoMore){
                tvNoMore?.visibility = View.VISIBLE
            }else{
                tvNoMore?.visibility = View.GONE
            }

        }

    }


    fun setOnItemClickListener(onItemListener:onItemClickListener){
        this.listener = onItemListener
    }

    interface onItemClickListener {
        fun onItemClick(video:Long);
    }

}
