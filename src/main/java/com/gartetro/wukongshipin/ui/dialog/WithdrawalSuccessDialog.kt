/*
 * Shows a withdrawal-success dialog from the bottom that can't be closed by back press or an
 * outside touch. Tapping tvOpen dismisses it and calls callback(true).
 */
package com.gartetro.wukongshipin.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.gartetro.wukongshipin.R

class WithdrawalSuccessDialog(context: Context, val callback: (Boolean) -> Unit) :
    BaseDialog.Builder<UpdateDialog.Builder>(context) {

    private val tvOpen : TextView? by lazy { findViewById(R.id.tvOpen) }

    init {
        setContentView(R.layout.dialog_withdrawal_succeess)
        setAnimStyle(AnimAction.ANIM_BOTTOM)
        setCanceledOnTouchOutside(false) // 触摸dialog以外的地方是否关闭dialog
        setCancelable(false)
        setOnClickListener(tvOpen)
    }


    override fun onClick(view: View) {
        super.onClick(view)
        // tvOpen is the only view registered here, so the else branch just dismisses.
        if (view == tvOpen) {
            dismiss()
            callback(true)
        } else {
            dismiss()
        }
    }

}
