/*
 * Shows a GIF in a dialog that cannot be cancelled and has no dimmed background.
 * setOnDialogClickListener creates the dialog and makes a tap on the GIF call the given listener,
 * then dismiss that dialog.
 */
package com.gartetro.wukongshipin.ui.dialog

import android.content.Context
import android.view.View
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.gartetro.wukongshipin.R
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class HomeHbGifDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        private val imageView4 by lazy { findViewById<GifImageView>(R.id.imageView4) }
        private var dialog: BaseDialog? = null
        init {
            setContentView(R.layout.red_envelope_dialog)
            setAnimStyle(AnimAction.ANIM_IOS)
            setBackgroundDimEnabled(false)
            setCancelable(false)
            // No loop count is set here, so the GIF keeps its own default looping.
            val gifDrawable = GifDrawable(getContext().resources, R.drawable.hb_gif)
            imageView4!!.setImageDrawable(gifDrawable)

        }



        /**
         * create() runs here, so dialog is set before any tap happens. If this method is never
         * called, tapping the GIF does nothing, and nothing in this builder dismisses it.
         */
        fun setOnDialogClickListener(listener: View.OnClickListener): Builder {
            dialog = create()
            findViewById<View>(R.id.imageView4)?.setOnClickListener { v: View ->
                listener.onClick(v)
                dialog?.dismiss()
            }
            return this
        }

    }

}
