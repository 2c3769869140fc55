/*
 * Shows a reward dialog that cannot be cancelled, styled by rewardType, with value shown after a
 * "+" sign. A rewardType of 1 picks the coin background and coin row, and any other value picks
 * the red background with the content and money rows. Tapping imOpen hides the open, tip and close
 * controls and plays the opening GIF once. One second later it hides the GIF and grows calView
 * from nothing to full size. Tapping tvConfirm dismisses and passes true to callback, while
 * imClose only dismisses.
 */
package com.gartetro.wukongshipin.ui.dialog

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hjq.base.BaseDialog
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.utils.gone
import com.gartetro.wukongshipin.utils.setInvisible
import com.gartetro.wukongshipin.utils.toPlainStringWithMsg
import com.gartetro.wukongshipin.utils.visible
import java.math.BigDecimal
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class GiftReceiveDialog(
    context: Context,
    val rewardType: Int = 0,
    val value: BigDecimal,
    val callback: (Boolean) -> Unit
) : BaseDialog.Builder<UpdateDialog.Builder>(context) {

    private val tvConfirm by lazy { findViewById<TextView>(R.id.tvConfirm) }
    private val tvPercentage by lazy { findViewById<TextView>(R.id.tvPercentage) }
    private val tvMsg by lazy { findViewById<TextView>(R.id.tvMsg) }
    private val imGif by lazy { findViewById<GifImageView>(R.id.imGif) }
    private val calView by lazy { findViewById<ConstraintLayout>(R.id.calView) }
    private val llCoinContent by lazy { findViewById<LinearLayout>(R.id.llCoinContent) }
    private val llContent by lazy { findViewById<LinearLayout>(R.id.llContent) }
    private val llMoney by lazy { findViewById<LinearLayout>(R.id.llMoney) }
    private val tvMoney by lazy { findViewById<TextView>(R.id.tvMoney) }
    private val tvMoneys by lazy { findViewById<TextView>(R.id.tvMoneys) }
    private val imOpen by lazy { findViewById<ImageView>(R.id.imOpen) }
    private val imTip by lazy { findViewById<ImageView>(R.id.imTip) }
    private val imClose by lazy { findViewById<ImageView>(R.id.imClose) }

    var fromXScale = 0.0f
        private set
    var fromYScale = 0.0f
        private set
    val toXScale = 1.0f
    val toYScale = 1.0f
    /**
     * Scales both axes from 0 to 1 around the view's own centre, since each pivot is 0.5 relative
     * to the view. It is built once at construction with starting scales of 0.
     */
    val scaleAnimation = ScaleAnimation(
        fromXScale, toXScale,
        fromYScale, toYScale,
        Animation.RELATIVE_TO_SELF, 0.5f,  // 动画饱和点的相对 X 坐标
        Animation.RELATIVE_TO_SELF, 0.5f // 动画饱和点的相对 Y 坐标

    )

    init {
        setContentView(R.layout.dialog_receive_gift)
        setAnimStyle(0)
        setOnClickListener(tvConfirm)
        setCancelable(false)
        imClose?.setOnClickListener {
            dismiss()
        }
        // Posted to calView's queue, so these changes run after init finishes. setInvisible hides
        // a view while keeping its space. For example, rewardType 1 shows llCoinContent and hides
        // llContent and llMoney, and rewardType 0 does the reverse.
        calView?.post {
            calView?.setBackgroundResource(if (rewardType == 1) R.mipmap.pic_coin else R.mipmap.pic_red)
            llCoinContent?.setInvisible(rewardType != 1)
            llContent?.setInvisible(rewardType == 1)
            llMoney?.setInvisible(rewardType == 1)

            // Both money views get the same text, and only the one in the visible group is seen.
            tvMoneys?.text = "+${value.toPlainStringWithMsg()}"
            tvMoney?.text = "+${value.toPlainStringWithMsg()}"
        }
        imOpen?.setOnClickListener {
            val gifDrawable = GifDrawable(getContext().resources, R.drawable.gif_open_gift)
            //设置循环播放次数
            gifDrawable.loopCount = 1
            imOpen?.gone()
            imTip?.gone()
            imClose?.gone()
            imGif!!.setImageDrawable(gifDrawable)
            // The 1000 ms delay lets the single GIF loop play first. fillAfter keeps calView at
            // its final scale of 1.0 after the 500 ms animation ends.
            calView?.postDelayed({
                scaleAnimation.duration = 500
                scaleAnimation.fillAfter = true
                calView?.startAnimation(scaleAnimation)
                calView?.visible()
                imGif?.gone()
            }, 1000)
        }


    }

    override fun show() {
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
    }


    /**
     * [View.OnClickListener]
     */
    override fun onClick(view: View) {
        super.onClick(view)

        // Only tvConfirm reports to callback, and it always passes true. Closing with imClose
        // never invokes it.
        if (view === tvConfirm) {
            dismiss()
            callback.invoke(true)
        }
    }


}
