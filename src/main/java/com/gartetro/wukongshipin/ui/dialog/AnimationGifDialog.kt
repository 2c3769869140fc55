package com.gartetro.wukongshipin.ui.dialog

import android.content.Context
import android.media.MediaPlayer
import android.widget.TextView
import com.gartetro.wukongshipin.R
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

// "+N coins" GIF dialog with the coin sound, like HomeAnimationGifDialog but without its new-user follow-up; closes itself.
class AnimationGifDialog {

    open class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        private val imageView4 by lazy { findViewById<GifImageView>(R.id.imageView4) }
        private val messageView by lazy { findViewById<TextView>(R.id.messageView) }

        init {
            setContentView(R.layout.receive_success_dialog)
            setAnimStyle(AnimAction.ANIM_IOS)
            setBackgroundDimEnabled(true)
            setCancelable(true)
            val gifDrawable = GifDrawable(getContext().resources, R.drawable.gif_king_two)
            gifDrawable.loopCount = 1
            imageView4?.setImageDrawable(gifDrawable)
            MediaPlayer.create(getContext(), R.raw.gold_coins_received)?.start()
        }

        fun setMessage(text: String): Builder = apply { messageView?.text = text }

        override fun show() {
            super.show()
            messageView?.postDelayed({ dismiss() }, 1200)
        }
    }
}
