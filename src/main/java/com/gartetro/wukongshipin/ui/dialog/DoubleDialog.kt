package com.gartetro.wukongshipin.ui.dialog

import android.content.Context
import android.widget.TextView
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.utils.toPlainStringWithMsg
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.jeremyliao.liveeventbus.LiveEventBus
import java.math.BigDecimal

// Result of the double-reward video: shows "+amount"; its button closes it, refreshes the coins and runs the callback.
class DoubleDialog(context: Context, coinAmount: String, callback: () -> Unit) :
    BaseDialog.Builder<DoubleDialog>(context) {

    init {
        setContentView(R.layout.receive_award_dialog)
        setAnimStyle(AnimAction.ANIM_IOS)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setText(R.id.textView4, "+" + BigDecimal(coinAmount).toPlainStringWithMsg())
        setOnClickListener(R.id.textView9, BaseDialog.OnClickListener<TextView> { dialog, _ ->
            dialog?.dismiss()
            LiveEventBus.get("refresh_homepage_gold_coins", String::class.java).post("gold")
            callback()
        })
    }
}
