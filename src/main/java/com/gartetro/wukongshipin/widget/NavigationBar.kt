/*
 * Custom title bar: it inflates its layout into itself, takes its title from a styled attribute,
 * and sends back-button clicks to a listener.
 */
package com.gartetro.wukongshipin.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.gartetro.wukongshipin.R
import kotlin.properties.Delegates

// 顶部标题栏
class NavigationBar @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?=null, defStyle: Int = 0)
    : FrameLayout(context,attributeSet,defStyle){
    private val view: View
    private val tvTitle: TextView
    internal val ibBack: ImageButton

    init {
        view = LayoutInflater.from(context).inflate(R.layout.custom_navigation, this, true)

        tvTitle = view.findViewById(R.id.tvTitle)
        ibBack = view.findViewById(R.id.ibBack)

        // Index 0 is the first attribute in CustomTopNavigationBar; if it is unset, the title is
        // null and shows empty.
        context.obtainStyledAttributes(attributeSet, R.styleable.CustomTopNavigationBar, defStyle, 0).apply {
            tvTitle.text = this.getString(0)
            recycle()
        }
    }

    /**
     * Each assignment replaces ibBack's click listener; assigning null leaves a listener that does
     * nothing.
     */
    var listener: CustomTopNavigationBarListener? by Delegates.observable(null) { _, _, newValue ->
        ibBack.setOnClickListener {
            newValue?.onMoreButtonClicked()
        }
    }

    fun setTitle(title: String) {
        tvTitle.text = title
    }
}
