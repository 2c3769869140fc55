/*
 * Shows a dialog that slides in from the bottom and explains why a withdrawal can't go ahead, in
 * one of two modes. setTxtInfo fills in the title, the highlighted message and the button label,
 * and it stores the mode in type. Call it before the user can tap, because onClick reads type
 * later. A tap on tvOpen dismisses the dialog and passes callback true only in mode 0. Any other
 * registered view only dismisses it.
 */
package com.gartetro.wukongshipin.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.gartetro.wukongshipin.R

class WithdrawalDialog(context: Context, val callback: (isVideo: Boolean) -> Unit) :
    BaseDialog.Builder<UpdateDialog.Builder>(context) {

    private val tvOpen : TextView? by lazy { findViewById(R.id.tvOpen) }
    private val imClose : ImageView? by lazy { findViewById(R.id.imClose) }
    private val tvContent : TextView? by lazy { findViewById(R.id.tvContent) }

    private val tvName : TextView? by lazy { findViewById(R.id.tvName) }

    /**
     * 0 means the balance is too low. Every other value is treated as the watch-videos mode by
     * both setTxtInfo and onClick.
     */
    var type = 0 // 0 余额不足 1 观看视频
    init {
        setContentView(R.layout.dialog_withdrawal)
        setAnimStyle(AnimAction.ANIM_BOTTOM)
        // The lazy view lookups first run here, after setContentView, so they find views in the
        // inflated layout. Registering them routes their taps to onClick.
        setOnClickListener(tvOpen, imClose)
    }

    /**
     * amount goes into the message and is then found again with indexOf to place the spans.
     * isDownload only changes the text when type is not 0.
     */
    fun setTxtInfo(type : Int, amount : String, isDownload: Boolean = false) {
        val colorRed = Color.parseColor("#FFFF4343")
        this.type = type
        if (type == 0) {
            tvName?.text = "余额不足"
            // 文本内容
            val text = "您的账户余额不足${amount}元"
            // 创建SpannableString对象
            val spannableString = SpannableString(text)
            // 在特定位置设置加粗样式
            val boldSpan = StyleSpan(Typeface.BOLD)
            // Example: amount "5" gives "您的账户余额不足5元". The prefix is 8 chars, so the bold and red
            // spans cover [8, 9).
            spannableString.setSpan(
                boldSpan,
                text.indexOf(amount),
                text.indexOf(amount) + amount.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 在特定位置设置字体颜色
            val colorSpan = ForegroundColorSpan(colorRed)
            spannableString.setSpan(
                colorSpan,
                text.indexOf(amount),
                text.indexOf(amount) + amount.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 在TextView中显示
            tvContent?.text = spannableString
            tvOpen?.text = "直接领金币"
        } else {
            // 文本内容
            val text = if (!isDownload) "您还需再观看${amount}个广告视频" else "您还需再观看${amount}个广告视频并下载体验视频中的APP"

            tvName?.text = "不满足提现条件"
            // 创建SpannableString对象
            val spannableString = SpannableString(text)

            // 在特定位置设置字体颜色
            val colorSpan = ForegroundColorSpan(colorRed)
            spannableString.setSpan(
                colorSpan,
                text.indexOf(amount),
                text.indexOf(amount) + amount.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The extra red span marks the download phrase, which only the isDownload text
            // contains.
            if (isDownload) {
                val colorSpan = ForegroundColorSpan(colorRed)
                spannableString.setSpan(
                    colorSpan,
                    text.indexOf("下载体验"),
                    text.indexOf("下载体验") + "下载体验".length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // 在TextView中显示
            tvContent?.text = spannableString
            tvOpen?.text = "立即观看"
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view == tvOpen) {
            dismiss()
            // True means mode 0 (claim coins directly) and false means watch videos. The dialog is
            // dismissed before the callback runs.
            callback(type == 0) // 是直接领取
        } else {
            dismiss()
        }
    }

}
