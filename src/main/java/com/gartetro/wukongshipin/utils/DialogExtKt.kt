/*
 * Shows a reward dialog on a FragmentActivity with the coin amount prefixed by a plus sign. The
 * two functions differ only in the layout resource they inflate. Back presses and outside taps do
 * not close the dialog, so tapping textView9 is the way out. That tap runs the caller's callback,
 * then posts the interstitial and home-page coin refresh events, then dismisses the dialog.
 */
@file:JvmName("DialogExtKt")

package com.gartetro.wukongshipin.utils

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.jeremyliao.liveeventbus.LiveEventBus
import com.gartetro.wukongshipin.R
import java.math.BigDecimal

fun FragmentActivity.receiveAward(
    coinAmount: String,
    callback: (part: Any) -> Unit
) {
    // coinAmount is parsed as a BigDecimal while the dialog is being built, so a non-numeric
    // string throws NumberFormatException and the dialog is never shown.
    BaseDialog.Builder<BaseDialog.Builder<*>>(this)
        // 设置 Dialog 界面布局
        .setContentView(R.layout.receive_award_dialog)
        // 设置动画样式
        .setAnimStyle(AnimAction.ANIM_IOS)
        // 设置点击外部是否能够取消
        .setCanceledOnTouchOutside(false)
        .setCancelable(false)
        .setText(R.id.textView4, "+" + (BigDecimal(coinAmount)).toPlainStringWithMsg())
        // 设置点击事件
        .setOnClickListener(R.id.textView9, object : BaseDialog.OnClickListener<TextView> {
            override fun onClick(dialog: BaseDialog?, view: TextView) {
                // The callback always receives an empty string as its argument, so callers cannot
                // tell which dialog fired it. It runs before the events are posted.
                callback("")
                LiveEventBus.get("load_interstitials", String::class.java).post("is")
                LiveEventBus.get("refresh_homepage_gold_coins", String::class.java).post("gold")
                // Dismissing last keeps the dialog on screen until the callback and both event
                // posts have finished.
                dialog?.dismiss()
            }

        }).show()
}

/**
 * Same flow as receiveAward, but it inflates receive_award_dialog_one. The layout must also
 * contain textView4 and textView9.
 */
fun FragmentActivity.receiveAwardOne(
    coinAmount: String,
    callback: (part: Any) -> Unit
) {
    BaseDialog.Builder<BaseDialog.Builder<*>>(this)
        // 设置 Dialog 界面布局
        .setContentView(R.layout.receive_award_dialog_one)
        // 设置动画样式
        .setAnimStyle(AnimAction.ANIM_IOS)
        // 设置点击外部是否能够取消
        .setCanceledOnTouchOutside(false)
        .setCancelable(false)
        .setText(R.id.textView4, "+" + (BigDecimal(coinAmount)).toPlainStringWithMsg())
        // 设置点击事件
        .setOnClickListener(R.id.textView9, object : BaseDialog.OnClickListener<TextView> {
            override fun onClick(dialog: BaseDialog?, view: TextView) {
                callback("")
                LiveEventBus.get("load_interstitials", String::class.java).post("is")
                LiveEventBus.get("refresh_homepage_gold_coins", String::class.java).post("gold")
                dialog?.dismiss()
            }

        }).show()
}
