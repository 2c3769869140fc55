/*
 * Builds a non-cancellable dialog that slides in from the bottom, shows a received percentage and
 * the remaining progress, and reports confirmation through callback.
 */
package com.gartetro.wukongshipin.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.gartetro.wukongshipin.R

class TaskReceiveDialog(context: Context, val callback: (Boolean) -> Unit) : BaseDialog.Builder<UpdateDialog.Builder>(context) {
    private val tvConfirm: TextView? by lazy { findViewById(R.id.tvConfirm) }
    private val tvPercentage: TextView? by lazy { findViewById(R.id.tvPercentage) }
    private val tvMsg: TextView? by lazy { findViewById(R.id.tvMsg) }

    init {
        setContentView(R.layout.dialog_receive)
        setAnimStyle(AnimAction.ANIM_BOTTOM)
        // Reading tvConfirm here runs its lazy findViewById, so this call must come after
        // setContentView for the view to be found.
        setOnClickListener(tvConfirm)
        setCancelable(false)
    }


    /**
     * Both arguments are shown with a percent sign appended, so "30" displays as "30%".
     */
    fun setMsg(receiveRate: String, remainRate: String) {
        tvPercentage?.text = "$receiveRate%"
        tvMsg?.text = "还差${remainRate}%进度可领取"
    }

    override fun onClick(view: View) {
        super.onClick(view)
        // The dialog is dismissed before callback runs, and callback only ever receives true.
        if (view === tvConfirm) {
            dismiss()
            callback.invoke(true)
        }
    }
}
