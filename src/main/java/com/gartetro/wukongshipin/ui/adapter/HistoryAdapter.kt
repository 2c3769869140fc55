/*
 * Lists recently watched shows, at most three rows, each with a title, the episode watched to, an
 * income estimate and a cover loaded by Glide. A host registers one listener through
 * setOnItemClickListener, and tapping a row's click area passes that item's id to it. Taps do
 * nothing while no listener is set.
 */
package com.gartetro.wukongshipin.ui.adapter

import android.content.Context
import android.text.Html
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppAdapter
import com.gartetro.wukongshipin.bean.TheaterItemBean
import kotlin.math.roundToInt

class HistoryAdapter(context: Context) : AppAdapter<TheaterItemBean>(context) {

    private var listener: onItemClickListener? =null;

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppAdapter<TheaterItemBean>.AppViewHolder {
        return ViewHolder()
    }


    inner class ViewHolder :AppAdapter<TheaterItemBean>.AppViewHolder(R.layout.item_recently) {
        private val ivCover: ImageView? by lazy { findViewById(R.id.ivCover) }
        private val tvVideoName: TextView? by lazy { findViewById(R.id.tvVideoName) }
        private val tvRecord: TextView? by lazy { findViewById(R.id.tvRecord) }
        private val tvDesc: TextView? by lazy { findViewById(R.id.tvDesc) }

        private val conOnclick: ConstraintLayout? by lazy { findViewById(R.id.conOnclick) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            tvVideoName?.let { it.text = item.title }
            tvRecord?.let { it.text = "观看至" + item.index + "集" }
            // Remaining episodes times 0.4, rounded to the nearest whole number: total 30 and
            // index 10 give 20 × 0.4 = 8, while total 25 and index 12 give 5.2, which rounds to 5.
            val income = ((item.total - item.index) * 0.4).roundToInt()

            // The estimate fills the text_video_income format, and the result is wrapped in bold
            // red HTML before it is shown.
            tvDesc?.let { it.text = Html.fromHtml("<b><font color=\"#FF4343\">" + String.format(context.getString(R.string.text_video_income),income) + "</font></b>") }

            conOnclick?.let {
                // The item is looked up again at tap time, using the position captured when the
                // row was bound.
                it.setOnClickListener {
                    listener?.onItemClick(getItem(position).id)
                }
            }
            // ivCover is forced non-null, so item_recently must contain that view.
            Glide.with(context).load(item.coverImage).into(ivCover!!)
        }

    }

    // Shows at most three entries
    override fun getItemCount(): Int {
        return if (data.size<=3) data.size else 3
    }


    fun setOnItemClickListener(onItemListener:onItemClickListener){
        this.listener = onItemListener
    }

    interface onItemClickListener {
        fun onItemClick(video:Long);
    }

}
