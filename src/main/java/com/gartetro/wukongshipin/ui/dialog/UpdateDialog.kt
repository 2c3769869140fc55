package com.gartetro.wukongshipin.ui.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.gartetro.wukongshipin.R
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction

// App update dialog: version, change log, optional close; "update" opens the download link.
class UpdateDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        private val nameView: TextView? by lazy { findViewById(R.id.tv_update_name) }
        private val contentView: TextView? by lazy { findViewById(R.id.tv_update_content) }
        private val updateView: TextView? by lazy { findViewById(R.id.tv_update_update) }
        private val closeView: TextView? by lazy { findViewById(R.id.tv_update_close) }
        private var downloadUrl: String? = null
        private var forceUpdate = false

        init {
            setContentView(R.layout.update_dialog)
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            setCanceledOnTouchOutside(false)
            setOnClickListener(updateView, closeView)
        }

        fun setVersionName(name: CharSequence?): Builder = apply { nameView?.text = name }

        fun setUpdateLog(text: CharSequence?): Builder = apply { contentView?.text = text }

        /** A forced update has no close button and cannot be cancelled. */
        fun setForceUpdate(force: Boolean): Builder = apply {
            forceUpdate = force
            closeView?.visibility = if (force) View.GONE else View.VISIBLE
            setCancelable(!force)
        }

        fun setDownloadUrl(url: String?): Builder = apply { downloadUrl = url }

        fun setFileMd5(md5: String?): Builder = this

        override fun onClick(view: View) {
            if (view === closeView) {
                dismiss()
            } else if (view === updateView) {
                getContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl.orEmpty())))
                if (!forceUpdate) dismiss()
            }
        }
    }
}
