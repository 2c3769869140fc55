/*
 * Builds a non-cancelable dialog from dialog_new_user, whose only shown interaction is tapping
 * rlGoExperience. That tap shrinks relativeLayout and slides it down over 400 ms, posts a string
 * on the LiveEventBus "showTime" channel at 200 ms, and dismisses the dialog when the animation
 * ends.
 */
package com.gartetro.wukongshipin.ui.dialog

import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import com.hjq.base.BaseDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.gartetro.wukongshipin.R

class NewUserDialog(
    context: Context, type: Int, val callback: (choice: Boolean) -> Unit
) : BaseDialog.Builder<UpdateDialog.Builder?>(context) {

    private val rlGoExperience: RelativeLayout? by lazy {
        findViewById<RelativeLayout>(R.id.rlGoExperience)
    }

    private val relativeLayout: RelativeLayout? by lazy {
        findViewById<RelativeLayout>(R.id.relativeLayout)
    }

    /**
     * 以自身宽度的 50%、高度的 100%（底部中点）为缩放点
     */
    val scaleAnimation: ScaleAnimation
    val fromXScale = 1.0f
    /**
     * Both target scales are 0, so with the bottom-center pivot the content collapses to a point
     * at its bottom edge.
     */
    var toXScale = 0f
        private set
    val fromYScale = 1.0f
    var toYScale = 0f
        private set
    val pivotXType = Animation.RELATIVE_TO_SELF
    val pivotYType = Animation.RELATIVE_TO_SELF
    val pivotXValue = 0.5f
    val pivotYValue = 1.0f

    val translateAnimation: TranslateAnimation

    init {
        setContentView(R.layout.dialog_new_user)

        setAnimStyle(0)
        setCancelable(false)


        rlGoExperience?.setOnClickListener {
            val set = AnimationSet(true)
            set.addAnimation(scaleAnimation)
            set.addAnimation(translateAnimation)
            set.duration = 400
            relativeLayout?.startAnimation(set)

            rlGoExperience?.postDelayed(object : Runnable {
                override fun run() {
                    // Type 1 posts "showTime"; any other type posts "show" on the same channel.
                    if (type == 1) {
                        LiveEventBus.get("showTime", String::class.java).post("showTime")
                    } else {
                        LiveEventBus.get("showTime", String::class.java).post("show")
                    }

                }
            }, 200)
            // 400 ms matches the animation set's duration, so the dialog is dismissed as the
            // shrink finishes.
            rlGoExperience?.postDelayed(object : Runnable {
                override fun run() {
                    dismiss()

                }
            }, 400)
        }
        // The click listener reads these animations only when tapped, after init has assigned
        // them. The scale fields are declared above init, so they already hold their values here.
        translateAnimation = TranslateAnimation(0f, 0f, 0f, 400f)
        scaleAnimation = ScaleAnimation(
            fromXScale,
            toXScale,
            fromYScale,
            toYScale,
            pivotXType,
            pivotXValue,
            pivotYType,
            pivotYValue
        )

    }

}
