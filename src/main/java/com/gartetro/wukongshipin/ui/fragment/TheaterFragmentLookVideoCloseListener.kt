/*
 * Dialog click listener that posts on the load_interstitials and refresh_homepage_gold_coins event
 * channels, then dismisses the dialog if there is one.
 */
package com.gartetro.wukongshipin.ui.fragment

import android.widget.TextView
import com.hjq.base.BaseDialog
import com.jeremyliao.liveeventbus.LiveEventBus

class TheaterFragmentLookVideoCloseListener : BaseDialog.OnClickListener<TextView> {

    override fun onClick(dialog: BaseDialog?, view: TextView) {
        LiveEventBus.get<String?>("load_interstitials", String::class.java).post("is")
        LiveEventBus.get<String?>("refresh_homepage_gold_coins", String::class.java)
            .post("gold")
        dialog?.dismiss()
    }
}
