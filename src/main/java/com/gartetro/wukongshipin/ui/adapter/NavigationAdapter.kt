/*
 * Drives a tab-style navigation bar: items sit in a grid with one column per item, taps arrive
 * through onItemClick, and the chosen index lives in selectedPosition, which every bind reads to
 * pick icon, colors and alpha. A listener, when set, can refuse a change by returning false;
 * setSelectedPosition changes the index without asking it. Each change redraws all items with
 * notifyDataSetChanged.
 */
package com.gartetro.wukongshipin.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppAdapter
import java.io.IOException
import pl.droidsonroids.gif.GifDrawable

/**
 * Project: WuKongShiPin
 * Comments: 导航栏适配器
 */
class NavigationAdapter(context: Context) :
    AppAdapter<NavigationAdapter.MenuItem>(context),
    BaseAdapter.OnItemClickListener {

    /** 当前选中条目位置 */
    private var selectedPosition: Int = 0
    private var listener: OnNavigationListener? = null

    init {
        // Registers the adapter itself as the base click listener so taps reach onItemClick.
        setOnItemClickListener(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        // The span count is the item count at the moment this is called, putting all items side by
        // side in one row; GridLayoutManager rejects a span count below 1, so items must be
        // present by then.
        return GridLayoutManager(context, getCount(), RecyclerView.VERTICAL, false)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setOnNavigationListener(listener: OnNavigationListener?) {
        this.listener = listener
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // A tap on the already selected item does nothing and never reaches the listener.
        if (selectedPosition == position) {
            return
        }
        if (listener == null) {
            selectedPosition = position
            notifyDataSetChanged()
        } else {
            checkNotNull(listener)
            // 通知监听器
            if (listener!!.onNavigationItemSelected(position)) {
                selectedPosition = position
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 加载 GIF 资源，失败时返回 null
     */
    private fun getGifDrawable(gifResId: Int): Drawable? {
        return try {
            GifDrawable(getContext().resources, gifResId)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    inner class ViewHolder : AppAdapter<MenuItem>.AppViewHolder(R.layout.home_navigation_item) {

        /** 图标 */
        private val iconView: ImageView? by lazy { itemView.findViewById(R.id.iv_home_navigation_icon) }

        /** 文本 */
        private val titleView: TextView? by lazy { itemView.findViewById(R.id.tv_home_navigation_title) }

        override fun onBindView(position: Int) {
            val item: MenuItem = getItem(position)
            // An item with a gifIcon shows it only while unselected; the selected item shows its
            // plain drawable.
            if (item.gifIcon != null && selectedPosition != position) {
                iconView?.setImageDrawable(item.gifIcon)
            } else {
                iconView?.setImageDrawable(item.drawable)
            }
            titleView?.text = item.text
            iconView?.isSelected = selectedPosition == position
            titleView?.isSelected = selectedPosition == position

            // While index 1 is selected every item is dimmed to half alpha; the branch below gives
            // item 1 itself full alpha and a white title, while other items get a dark title when
            // selected and grey when not.
            iconView?.alpha = if (selectedPosition == 1) 0.5f else 1.0f
            titleView?.alpha = if (selectedPosition == 1) 0.5f else 1.0f

            if (selectedPosition == position && position == 1) {
                titleView?.setTextColor(Color.parseColor("#FFFFFF"))
                iconView?.alpha = 1.0f
                titleView?.alpha = 1.0f
            } else {
                titleView?.setTextColor(if (selectedPosition == position) Color.parseColor("#212121") else Color.parseColor("#A4A4A4"))
            }
        }
    }

    /**
     * 菜单条目对象
     */
    class MenuItem(val text: String?,
                   val drawable: Drawable?,
                    val gifIcon: Drawable?=null)

    /**
     * 菜单切换监听
     */
    interface OnNavigationListener {
        /**
         * 条目被选中
         */
        fun onNavigationItemSelected(position: Int): Boolean
    }

}
