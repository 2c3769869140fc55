package com.gartetro.wukongshipin.ui.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.gartetro.wukongshipin.R
import com.hjq.base.BaseDialog

// Icon and message tip that closes itself after two seconds.
class TipsDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        private val iconView: ImageView? by lazy { findViewById(R.id.iv_tips_icon) }
        private val messageView: TextView? by lazy { findViewById(R.id.tv_tips_message) }

        init {
            setContentView(R.layout.tips_dialog)
            setCancelable(false)
        }

        fun setIcon(@DrawableRes id: Int): Builder = apply { iconView?.setImageResource(id) }

        fun setMessage(text: CharSequence?): Builder = apply { messageView?.text = text }

        private var closed: () -> Unit = {}

        /** Runs [action] once the tip has closed itself. */
        fun setOnClosed(action: () -> Unit): Builder = apply { closed = action }

        override fun show() {
            super.show()
            messageView?.postDelayed({ dismiss(); closed() }, 2000)
        }
    }
}
