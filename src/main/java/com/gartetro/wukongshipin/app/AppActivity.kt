package com.gartetro.wukongshipin.app

import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.gartetro.wukongshipin.R
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.base.BaseActivity
import com.hjq.base.BaseBean
import com.hjq.toast.ToastUtils

// Base of the app's screens: toasts, a loading dialog, the immersive status bar and the title bar.
abstract class AppActivity : BaseActivity() {

    private var loadingDialog: Dialog? = null

    /** Read both as a property and as a function by callers. */
    @get:JvmName("showDialogState")
    val isShowDialog: Boolean
        get() = loadingDialog?.isShowing == true

    fun isShowDialog(): Boolean = isShowDialog

    /** The first [TitleBar] in the content view, if the layout has one. */
    val titleBar: TitleBar?
        get() = findTitleBar(findViewById(android.R.id.content))

    override fun initActivity() {
        super.initActivity()
        createStatusBarConfig().init()
    }

    /** The title bar's left icon goes back unless the screen sets its own listener (in initView). */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        titleBar?.setOnTitleBarListener(object : OnTitleBarListener { override fun onLeftClick(view: View) = onBackPressed() })
    }

    open fun createStatusBarConfig(): ImmersionBar = ImmersionBar.with(this)

    fun setLeftIcon(@DrawableRes id: Int) {
        titleBar?.setLeftIcon(id)
    }

    fun toast(text: CharSequence?) {
        ToastUtils.show(text)
    }

    fun toast(@StringRes id: Int) {
        toast(getString(id))
    }

    fun toast(any: Any?) {
        toast(any.toString())
    }

    fun showDialog() {
        if (isFinishing || isDestroyed) return
        if (loadingDialog == null) {
            loadingDialog = Dialog(this).apply {
                setContentView(R.layout.loading_dialog)
                setCancelable(false)
            }
        }
        if (!isShowDialog) loadingDialog?.show()
    }

    fun hideDialog() {
        if (isShowDialog) loadingDialog?.dismiss()
    }

    /** Shows one withdrawal notice at the top of the screen for three seconds. */
    fun playNoticr(bean: BaseBean?) {
        val text = bean?.content ?: return
        val parent = findViewById<FrameLayout>(android.R.id.content) ?: return
        val view = TextView(this).apply {
            this.text = text
            setTextColor(Color.WHITE)
            setBackgroundColor(0x99000000.toInt())
            setPadding(30, 12, 30, 12)
        }
        parent.addView(
            view, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP or Gravity.CENTER_HORIZONTAL
            ).apply { topMargin = 150 }
        )
        view.postDelayed({ parent.removeView(view) }, 3000)
    }

    override fun onDestroy() {
        hideDialog()
        super.onDestroy()
    }

    private fun findTitleBar(group: ViewGroup?): TitleBar? {
        for (i in 0 until (group?.childCount ?: 0)) {
            val child: View = group!!.getChildAt(i)
            if (child is TitleBar) return child
            if (child is ViewGroup) findTitleBar(child)?.let { return it }
        }
        return null
    }
}
