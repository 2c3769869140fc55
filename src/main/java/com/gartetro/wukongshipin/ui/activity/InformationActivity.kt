/*
 * Shows a content feed ad view in the layout's container and counts watched seconds into msg. msg
 * only grows while it is below stopTime, and stopTime grows as the feed reports ad and content
 * impressions, content clicks and landing page status. A main-looper Handler reposts timerRunnable
 * every second from the first onResume until onDestroy. Pressing back, tapping the navigation
 * bar's more button, or any later onResume calls updateDuration, which sends msg with the stored
 * access token and then closes the activity.
 */
package com.gartetro.wukongshipin.ui.activity

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.baidu.mobads.sdk.api.CPUWebAdRequestParam
import com.baidu.mobads.sdk.api.CpuAdView
import com.baidu.mobads.sdk.api.CpuLpFontSize
import com.baidu.mobads.sdk.api.MobadsPermissionSettings
import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppActivity
import com.gartetro.wukongshipin.ext.request
import com.gartetro.wukongshipin.http.RetrofitManager
import com.gartetro.wukongshipin.http.api.ApiService
import com.gartetro.wukongshipin.utils.MMKVUtil
import com.gartetro.wukongshipin.widget.CustomTopNavigationBarListener
import com.gartetro.wukongshipin.widget.NavigationBar
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.UUID

class InformationActivity: AppActivity() {

    val apiService by lazy {
        RetrofitManager.getService(ApiService::class.java)
    }

    var mCpuView: CpuAdView? = null
    /**
     * Seconds counted toward the reported duration, capped at stopTime because each tick adds one
     * only while msg is below it; with no feed callbacks it stops at 10 after ten ticks.
     */
    internal var msg = 0
    private val handler = Handler(Looper.getMainLooper())
    private var seconds = 0
    private var isTimerRunning = false
    /**
     * Cap on msg: starts at 10 and rises by 1 per ad impression, content impression or landing
     * page status callback, and by 5 per content click; one click plus two impressions gives 17.
     */
    private var stopTime = 10

    // 每秒计数一次，msg 累加到 stopTime 为止
    private val timerRunnable = object : Runnable {
        // Both branches repost the runnable, so ticks keep coming after msg reaches the cap and
        // only removeCallbacks ends them.
        override fun run() {
            seconds++
            if(msg >= stopTime){
                handler.postDelayed(this, 1000)
            }else{
                msg++
                Log.e("tag", "msg=$msg")
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_information

    override fun initView() {
        // 通过布局文件中声明的根布局 ID 获取根布局
        val container = findViewById<LinearLayout>(R.id.container)
        // The custom user ID is created when the stored value is empty: a random UUID without
        // dashes, cut to its first 16 hex characters, then reused on later launches.
        if (MMKVUtil.getString("uuid").equals("")){
            MMKVUtil.put("uuid",UUID.randomUUID().toString().replace("-", "").substring(0, 16))
        }
        val requestParam = CPUWebAdRequestParam.Builder()
            // 设置正文模式字体大小
            .setLpFontSize(CpuLpFontSize.LARGE)
            // 设置正文模式夜间模式，true 夜间，false 正常
            .setLpDarkMode(false)
            // 自定义用户 ID
            .setCustomUserId(MMKVUtil.getString("uuid"))
            // 自定义subChannelId
            .setSubChannelId("169027")
            .addExtra("locknews", "0")
            .build()

        MobadsPermissionSettings.setPermissionReadDeviceID(true)
        MobadsPermissionSettings.setPermissionAppList(true)
        mCpuView = CpuAdView(this, "f778b05c", 1022 ,requestParam, object: CpuAdView.CpuAdViewInternalStatusListener{
            override fun loadDataError(message: String) {
                Log.d("WuKong_csj", "loadDataError: $message")
            }

            override fun onAdClick() {
                Log.d("WuKong_csj", "onAdClick: ")
            }

            override fun onAdImpression(impressionAdNums: String) {
                stopTime += 1
                Log.d("WuKong_csj", "impressionAdNums =  $impressionAdNums")
            }

            override fun onContentClick() {
                stopTime += 5
                Log.d("WuKong_csj", "onContentClick: ")
            }

            override fun onContentImpression(impressionContentNums: String) {
                Log.d("WuKong_csj", "impressionContentNums =  $impressionContentNums")
                stopTime += 1
            }

            override fun onLpContentStatus(p0: MutableMap<String, Any>?) {
                Log.d("WuKong_csj", "onLpContentStatus: ")
                stopTime += 1
            }

            override fun onExitLp() {
                Log.d("WuKong_csj", "onExitLp: ")
            }
        })

        // Adding the view is queued on the container, so it runs after initView returns, while
        // requestData below is already called before the view is attached.
        container?.post {
            // 创建一个 LayoutParams 对象来设置 CpuAdView 的布局参数
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT) // 让 CpuAdView 居中显示
            container.addView(mCpuView, layoutParams)
        }

        // 请求信息流广告
        mCpuView?.requestData()

        val mainNavBar: NavigationBar? = findViewById(R.id.navBar)
        val text = getString(R.string.wukong_news)
        mainNavBar?.setTitle(text)
        mainNavBar?.listener = object : CustomTopNavigationBarListener {
            override fun onMoreButtonClicked() {
                updateDuration()
            }
        }
    }

    override fun initData() {

    }



    /**
     * super.onBackPressed is not called; back closes the page only through finish inside
     * updateDuration.
     */
    override fun onBackPressed() {
        // 在这里处理返回动作
        updateDuration()
    }

    override fun onPause() {
        super.onPause()
    }


    // 上报观看时长后关闭页面
    fun updateDuration(){
        GlobalScope.launch {
            // runCatching catches any failure from the request, so finish runs whether the upload
            // succeeds or throws.
            val rate = runCatching { request {
                apiService.watchDuration(
                    MMKV.defaultMMKV().getString("accessToken", "").toString(), 0, msg.toLong()
                )
            } }
            finish()
        }
    }

    private fun startTimer() {
        isTimerRunning = true
        handler.postDelayed(timerRunnable, 1000)
    }

    private fun stopTimer() {
        isTimerRunning = false
        handler.removeCallbacks(timerRunnable)
    }

    /**
     * seconds is always cleared, but stopTime returns to 10 and ticking restarts only when the
     * timer is stopped; a running timer keeps its raised cap.
     */
    private fun resetTimer() {
        seconds = 0
        // 如果计时器没有运行，则重新启动
        if (!isTimerRunning) {
            stopTime = 10
            startTimer()
        }
    }

    /**
     * The first onResume resumes the feed and starts the timer; any later onResume, such as
     * returning from another screen, reports the duration and closes instead.
     */
    var isShow = false
    override fun onResume() {
        super.onResume()
        if (isShow){
            updateDuration()
        }else{
            mCpuView?.onResume()
            startTimer()
            isShow = true
        }

    }

    override fun onStop() {
        super.onStop()

    }

    override fun onDestroy() {
        super.onDestroy()
        mCpuView?.onDestroy()
        // Removing the pending callback stops the self-reposting runnable from running after the
        // activity is gone.
        handler.removeCallbacks(timerRunnable)
    }
}
