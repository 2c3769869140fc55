/*
 * Plays a GIF once and a coin sound as soon as the builder is constructed, even before show is
 * called. After 1200 ms it shows a NewUserDialog with reward type 0 and an empty callback, then
 * dismisses itself. setMessageText only changes the text of messageView.
 */
package com.gartetro.wukongshipin.ui.dialog

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.gartetro.wukongshipin.R
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class HomeAnimationGifDialog {

    class Builder(context: Context) : BaseDialog.Builder<HomeAnimationGifDialog.Builder>(context) {

        private val imageView4 by lazy { findViewById<GifImageView>(R.id.imageView4) }
        private val messageView by lazy { findViewById<TextView>(R.id.messageView) }

        init {
            setContentView(R.layout.receive_success_dialog)
            setAnimStyle(AnimAction.ANIM_IOS)
            setBackgroundDimEnabled(true)
            setCancelable(true)
            val gifDrawable = GifDrawable(getContext().resources, R.drawable.gif_king_two)
            //设置循环播放次数
            gifDrawable.loopCount = 1
            // The player releases itself in its completion listener, so nothing else holds or
            // frees it.
            val mediaPlayer: MediaPlayer = MediaPlayer.create(getContext(), R.raw.gold_coins_received)
            mediaPlayer.setOnCompletionListener { it.release() }
            mediaPlayer.start()
            imageView4!!.setImageDrawable(gifDrawable)
            // Handler() with no arguments binds to the current thread's Looper. The builder
            // therefore has to be constructed on a thread that has one, such as the main thread.
            Handler().postDelayed({
                NewUserDialog(context, 0, callback = {

                }).show()
                dismiss()
            }, 1200)

        }

        /** 设置提示的内容 */
        fun setMessageText(text: String): Builder {
            messageView?.text = text
            return this
        }

    }
}
