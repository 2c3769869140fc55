/*
 * Lists search results as rows showing a cover, a title, the latest episode count and a
 * highlighted income line based on the episodes not yet watched. A tap on a row sends the item id
 * to the listener registered through setOnItemClickListener, and the last row also shows a no-more
 * footer.
 */
package com.gartetro.wukongshipin.ui.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppAdapter
import com.gartetro.wukongshipin.bean.TheaterItemBean
import com.gartetro.wukongshipin.http.glide.GlideApp

import kotlin.math.roundToInt

import org.raphets.roundimageview.RoundImageView

class SearchListAdapter(context: Context) : AppAdapter<TheaterItemBean>(context) {

    /**
     * Stays null until setOnItemClickListener is called, so taps made before then do nothing.
     */
    private var listener : onItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }
    inner class ViewHolder : AppViewHolder(R.layout.item_recently_serach_list){
        private val ivCover : RoundImageView? by lazy { findViewById(R.id.ivCover) }
        private val tvVideoName : TextView? by lazy { findViewById(R.id.tvVideoName) }
        private val tvRecord : TextView? by lazy { findViewById(R.id.tvRecord) }
        private val tvDesc : TextView? by lazy { findViewById(R.id.tvDesc) }
        private val constraintLayout6 : ConstraintLayout? by lazy { findViewById(R.id.constraintLayout6) }
        private val tvNoMore : LinearLayout? by lazy { findViewById(R.id.tvNoMore) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            tvVideoName?.text = item.title
            tvRecord?.text = "更新至${item.total}集"
            // Multiplies the episodes past index by 0.4 and rounds: a total of 80 and an index of
            // 30 give 50 × 0.4 = 20.
            val earningsCoin = ((item.total-item.index)*0.4).roundToInt()
            val isLast = position == itemCount - 1
            // Looks the item up again when the click happens and sends its id, not the row
            // position.
            constraintLayout6?.setOnClickListener { listener?.onItemClick(getItem(position).id) }
            tvDesc?.let {
                // Fills the income string resource with the rounded number, then wraps it in bold
                // red markup and parses it as HTML.
                it.text = Html.fromHtml("<b><font color=\"#FF4343\">${String.format(context.getString(R.string.text_video_income),earningsCoin)}</font></b>")
            }
            GlideApp.with(context)
                .load(item.coverImage)
                .into(ivCover!!)
            // Sets visibility in both branches because holders are reused; a holder recycled from
            // the last row would otherwise keep showing the footer.
            if (isLast) tvNoMore?.visibility = View.VISIBLE else tvNoMore?.visibility = View.GONE
        }
    }
    fun setOnItemClickListener(onItemListener: onItemClickListener){
        listener = onItemListener
    }

    interface onItemClickListener {
        fun onItemClick(video : Long)
    }
}
