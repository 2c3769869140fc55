package com.gartetro.wukongshipin.ui.activity

import android.widget.TextView
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppActivity
import com.gartetro.wukongshipin.other.AppConfig

// About page: app name and version.
class AboutActivity : AppActivity() {

    override fun getLayoutId(): Int = R.layout.about_activity

    override fun initView() {
        findViewById<TextView>(R.id.tv_about_name)?.text = applicationInfo.loadLabel(packageManager)
        findViewById<TextView>(R.id.tv_about_version)?.text = "V" + AppConfig.getVersionName()
    }

    override fun initData() {}
}
