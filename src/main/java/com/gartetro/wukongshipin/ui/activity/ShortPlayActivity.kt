/*
 * Shows short-drama content from the Baidu content SDK and reports how long the user watched it.
 * initView makes sure a user id is stored and then requests the drama content. On the first
 * onContentLoaded, it adds the SDK fragment and starts a one-second main-thread timer that
 * increases seconds. The timer pauses in onStop, restarts in onResume once content has shown, and
 * is cleared in onDestroy. Back and the navigation bar's more button both call updateDuration,
 * which sends seconds to an endpoint chosen by type and then finishes the activity.
 */
package com.gartetro.wukongshipin.ui.activity

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.baidu.mobads.sdk.api.CPUAdType
import com.baidu.mobads.sdk.api.CPUComponent
import com.baidu.mobads.sdk.api.CPUDramaListener
import com.baidu.mobads.sdk.api.CPUDramaRequestParams
import com.baidu.mobads.sdk.api.CPUDramaResponse
import com.baidu.mobads.sdk.api.CPUManager
import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppActivity
import com.gartetro.wukongshipin.ext.request
import com.gartetro.wukongshipin.ext.withScope
import com.gartetro.wukongshipin.http.RetrofitManager
import com.gartetro.wukongshipin.http.api.ApiService
import com.gartetro.wukongshipin.utils.MMKVUtil
import com.gartetro.wukongshipin.widget.CustomTopNavigationBarListener
import com.gartetro.wukongshipin.widget.NavigationBar
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ShortPlayActivity : AppActivity() {
    internal val apiService: ApiService by lazy { RetrofitManager.getService(ApiService::class.java) }

    var component: CPUComponent? = null
    var isShow = false
    private var isTimerRunning = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Chooses the endpoint in updateDuration: 1 sends to watchDuration and any other value sends
     * to videoDuration. It is read from the "type" intent extra, which defaults to 1.
     */
    var type =1
    override fun initView() {
        type=intent.getIntExtra("type",1)
        val cpuManager = CPUManager(this)
        // The id is generated only when none is stored, so the same value is reused as the custom
        // user id on later launches. The value is a random UUID with its hyphens removed, cut to
        // its first 16 hex digits.
        if (MMKVUtil.getString("uuid")==""){
            val uuid = UUID.randomUUID().toString()
            val replace = uuid.replace("-", "")
            val substring = replace.substring(0, 16)
            MMKVUtil.put("uuid", substring)
        }

        component = cpuManager.loadDramaContent(
            CPUDramaRequestParams.Builder()
                .setAppSid("YOUR_APP_SID")
                .setSubChannelId("YOUR_SUB_CHANNEL_ID")
                .setCustomUserId(MMKVUtil.getString("uuid"))
                .build(), object: CPUDramaListener {
                override fun onADExposed(type: CPUAdType) {
                    Log.e("tag", "onADExposed")
                }

                override fun onADExposureFailed(type: CPUAdType) {
                    Log.e("tag", "onADExposureFailed")
                }

                override fun onAdClick(type: CPUAdType) {
                    Log.e("tag", "onAdClick")
                }

                override fun onContentLoaded() {
                    Log.e("tag", "onContentLoaded" )
                    // Stops a repeated load callback from adding the fragment and starting the
                    // timer a second time. Setting isShow also lets onResume restart counting only
                    // after content has appeared.
                    if (isShow){
                        return
                    }
                    isShow=true
                    val fragment = component?.fragment!!
                    val manager = fragmentManager
                    val transaction = manager.beginTransaction()
                    transaction.add(R.id.fragment_container, fragment)
                    transaction.commit()

                    startTimer()
                }

                override fun onContentFailed(errorType: Int, message: String) {
                    Log.e("tag", "onContentFailed" +message)
                }

                override fun onVideoPlay(response: CPUDramaResponse) {
                    Log.e("tag", "onVideoPlay" )
                }

                override fun onVideoCollect(response: CPUDramaResponse) {

                }

            })

        val navBar = findViewById<NavigationBar>(R.id.navBar)

        navBar?.setTitle(getString(R.string.wukong_video))

        navBar?.listener = object : CustomTopNavigationBarListener {
            override fun onMoreButtonClicked() {
                updateDuration()
            }
        }
    }

    /**
     * super is not called, so Back closes the activity only through the finish call inside
     * updateDuration's coroutine.
     */
    override fun onBackPressed() {
       updateDuration()

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_short_play
    }
    /**
     * Counts whole seconds of visible viewing. Nothing here resets it, so each report sends the
     * running total.
     */
    var seconds = 0

    override fun initData() {
    }
    fun updateDuration(){
        if (type==1){
            withScope({
                GlobalScope.launch {
                    // runCatching catches any failure from the request, so finish runs whether or
                    // not the report succeeds.
                    var rate = runCatching { request { apiService.watchDuration("${MMKV.defaultMMKV().getString("accessToken", "")}",1,seconds.toLong()) } }
                    finish()
                }
            }, {})
        }else{
            withScope({
                GlobalScope.launch {
                    var rate = runCatching { request { apiService.videoDuration("${MMKV.defaultMMKV().getString("accessToken", "")}",seconds+0.toLong()) } }
                    finish()
                }
            }, {}) //发起请求
        }
    }
    /**
     * Each run reposts itself after 1000 ms on the main looper. The count therefore keeps rising
     * until removeCallbacks stops the chain.
     */
    private val timerRunnable = object : Runnable {
        override fun run() {
            seconds++
            handler.postDelayed(this, 1000) // 每秒执行一次
        }
    }

    private fun startTimer() {
        isTimerRunning = true
        // 避免重复启动导致计时叠加
        handler.removeCallbacks(timerRunnable)
        handler.postDelayed(timerRunnable, 1000) // 启动计时器
    }

    /**
     * Removing the callback leaves seconds unchanged, so a later startTimer continues from the
     * same total.
     */
    private fun stopTimer() {
        isTimerRunning = false
        handler.removeCallbacks(timerRunnable) // 停止计时器
    }

    override fun onStop() {
        super.onStop()
        stopTimer() // 页面不可见时停止计时器
    }

    override fun onResume() {
        super.onResume()
        // Counts only once the content has loaded; onContentLoaded starts it the first time.
        if (isShow) startTimer() // 页面可见时启动计时器
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(timerRunnable) // Activity 销毁时移除所有回调
    }
}
