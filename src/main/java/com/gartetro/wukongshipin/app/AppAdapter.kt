package com.gartetro.wukongshipin.app

import android.content.Context
import androidx.annotation.LayoutRes
import com.hjq.base.BaseAdapter

// RecyclerView adapter over a list of items.
abstract class AppAdapter<T>(context: Context) : BaseAdapter<AppAdapter<T>.AppViewHolder>(context) {

    private var dataSet: MutableList<T> = ArrayList()

    val data: MutableList<T>
        get() = dataSet

    override fun getItemCount(): Int = getCount()

    fun getCount(): Int = dataSet.size

    fun getItem(position: Int): T = dataSet[position]

    fun setData(data: MutableList<T>?) {
        dataSet = data ?: ArrayList()
        notifyDataSetChanged()
    }

    fun addData(data: List<T>?) {
        if (data.isNullOrEmpty()) return
        dataSet.addAll(data)
        notifyDataSetChanged()
    }

    fun addItem(item: T) {
        dataSet.add(item)
        notifyDataSetChanged()
    }

    abstract inner class AppViewHolder(@LayoutRes id: Int) : BaseAdapter<AppAdapter<T>.AppViewHolder>.ViewHolder(id)
}
