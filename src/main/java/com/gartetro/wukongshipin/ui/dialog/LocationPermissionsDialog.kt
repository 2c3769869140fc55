/*
 * Builds a bottom-animated dialog that asks for location permission and highlights the end of its
 * message. Tapping the open button dismisses it and calls the callback with an empty string; any
 * other registered click only dismisses it.
 */
package com.gartetro.wukongshipin.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.gartetro.wukongshipin.R

class LocationPermissionsDialog(context: Context, val callback: (data: Any?) -> Unit) :
    BaseDialog.Builder<UpdateDialog.Builder>(
        context
    ) {
    /**
     * Views are looked up lazily, so they resolve only after init's setContentView has inflated
     * the layout.
     */
    private val tvOpen: TextView by lazy { findViewById(R.id.tvOpen) }
    private val tvDel: TextView by lazy { findViewById(R.id.tvDel) }
    private val imClose: ImageView by lazy { findViewById(R.id.imClose) }
    /**
     * Nullable, so a layout without this view skips the styled text instead of failing.
     */
    private val tvContent: TextView? by lazy { findViewById(R.id.tvContent) }

    init {
        setContentView(R.layout.dialog_location_permissions)
        setAnimStyle(AnimAction.ANIM_BOTTOM)
        val text = "观看本地资讯需要您同意获取地理位置权限"
        val spannableString = SpannableString(text)
        // The message is 19 characters, so both spans cover its last 8, indices 11 to 19, in red
        // and bold.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF4343")),
            text.length - 8,
            text.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        ) //前景色
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            text.length - 8,
            text.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        tvContent?.text = spannableString
        // Registers all three views so that onClick receives their taps.
        setOnClickListener(tvOpen, tvDel, imClose)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        // The close icon and the delete text both fall to the else branch, and dismiss runs before
        // the callback.
        if (view == tvOpen) {
            dismiss()
            callback.invoke("")
        } else {
            dismiss()
        }
    }
}
