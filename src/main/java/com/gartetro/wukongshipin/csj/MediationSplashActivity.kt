/*
 * Shows a mediated splash ad at launch and then moves to the home screen. onCreate loads the ad
 * directly, or, when MMKV holds a "map_login" key, first calls openIncentiveVideo with adRequest
 * and loads only if the reply's type is 0. loadAndShowSplashAd builds the slot, sets up both
 * listeners through initListeners and posts the load on handler. A rendered ad goes into the
 * container, and its close reports the eCPM through printShowInfo, which may start another round
 * with the same request. The failure callbacks and the 10-second handler timeout end in
 * openHomeActivity, and onDestroy clears handler and the last ad's mediation manager.
 */
package com.gartetro.wukongshipin.csj

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppActivity
import com.gartetro.wukongshipin.bean.AdRequest
import com.gartetro.wukongshipin.csj.utils.UIUtils
import com.gartetro.wukongshipin.ext.errorAdLogLiveData
import com.gartetro.wukongshipin.ext.openIncentiveVideo
import com.gartetro.wukongshipin.ui.activity.HomeActivity
import com.gartetro.wukongshipin.utils.NetworkUtils

import java.math.BigDecimal

class MediationSplashActivity : AppActivity() {

    /**
     * Built once on first use and then changed in place by printShowInfo, so later rounds send
     * this same object with type switched to 1 and the last show's figures.
     */
    val adRequest by lazy {
        val typeName=NetworkUtils.get(this).getTypeName()
        AdRequest(type=0,adType=4,adPosition = -1, networkStatus = typeName)
    }
    /**
     * Holds the rendered splash view; it is set in onCreate before any load can be posted, and the
     * !! uses in onSplashRenderSuccess rely on that.
     */
    private var mSplashContainer //开屏视图展示容器
        : FrameLayout? = null
    private var mCSJSplashAdListener //开屏广告的监听器
        : TTAdNative.CSJSplashAdListener? = null

    override fun getLayoutId(): Int {
        return R.layout.mediation_activity_splash
    }

    private val imageView2 by lazy { findViewById<ImageView>(R.id.imageView2) }

    private var isStartUpOne:Int?=null

    override fun initView() {

    }

    override fun initData() {

    }
    /**
     * Becomes true only after openIncentiveVideo answers with type 0; printShowInfo uses it to
     * choose between reporting for another round and going home.
     */
    var isShowAvLog:Boolean=false
    /**
     * The no-argument constructor binds to the looper of the constructing thread, so the timeout
     * and the delayed load run there, and removeCallbacksAndMessages(null) drops both at once.
     */
    private val handler=Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mediation_activity_splash)

        mSplashContainer = findViewById<View>(R.id.fl_content) as FrameLayout

        val intent=intent

        // Each value emitted while this activity observes starts another ad load, separate from
        // the login branch below.
        errorAdLogLiveData.observe(this){
            loadAndShowSplashAd()
        }

        isStartUpOne=intent.getIntExtra("isStartUpOne",0)

        // Only whether the key exists matters here, not its stored value.
        val isLogin =MMKV.defaultMMKV().containsKey("map_login")
        if(isLogin){
            openIncentiveVideo(adRequest){
                if(it.type==0){
                    isShowAvLog=true
                    loadAndShowSplashAd()
                }else{
                    openHomeActivity()
                }
            }
        }else{
            loadAndShowSplashAd()
        }

        Glide.with(this)
            .load(R.mipmap.logo_one)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(12)))
            .into(imageView2)

        // After 10 s home opens if the ad flow has not already moved on; this is posted on
        // handler, so onDestroy cancels it. A rendered ad cancels it, and its close starts it again.
        handler.postDelayed({
            //请求超时执行
            openHomeActivity()
        },10000)
    }

    /**
     * Reached from the timeout, both failure callbacks and printShowInfo; finish() takes this
     * splash off the back stack, so back from home does not return to it.
     */
    fun openHomeActivity(){
        startActivity(Intent(this@MediationSplashActivity,
            HomeActivity::class.java))
        finish()
    }


    /**
     * Only the latest rendered ad is kept; its mediation manager is destroyed when a newer ad
     * renders or in onDestroy.
     */
    private var mCsjSplashAd //开屏广告实体数据
        : CSJSplashAd? = null

    private fun loadAndShowSplashAd() {
        val csjAdSlot: AdSlot
        val mMediationSplashRequestInfo: MediationSplashRequestInfo =
            object : MediationSplashRequestInfo(
                "pangle", "YOUR_SLOT_ID",
                "YOUR_APP_ID", ""
            ) {}
        //设置广告位ID，设置支持的模板样式
        csjAdSlot = AdSlot.Builder()
            .setCodeId(resources.getString(R.string.splash_media_id))
            .setImageAcceptedSize(UIUtils.getScreenWidthInPx(this), UIUtils.getScreenHeightInPx(this))
            .setMediationAdSlot(
                MediationAdSlot.Builder().setMediationSplashRequestInfo(mMediationSplashRequestInfo)
                    .build() as IMediationAdSlot
            )
            .build()

        // Each call creates a new AdNative, and initListeners replaces both listener fields, so a
        // repeat round uses fresh objects.
        val ttan=TTAdSdk.getAdManager().createAdNative(this)
        initListeners()
        // Posted on handler, so onDestroy's removeCallbacksAndMessages cancels it.
        handler.postDelayed({
            // 3500 is the load timeout handed to the SDK; load and render results arrive in
            // mCSJSplashAdListener.
            ttan.loadSplashAd(csjAdSlot, mCSJSplashAdListener, 3500)
        },200)
    }

    private var mCSJSplashInteractionListener: CSJSplashAd.SplashAdListener? =
        null

    private fun initListeners() {
        mCSJSplashAdListener = object : TTAdNative.CSJSplashAdListener {
            //开屏广告渲染成功
            override fun onSplashRenderSuccess(csjSplashAd: CSJSplashAd) {
                Log.d("WuKong_csj", "splash render success")
                // Clears the pending 10 s timeout and any delayed load that has not run yet, so
                // the home screen does not replace an ad on display.
                handler.removeCallbacksAndMessages(null)
                // Destroys the previous ad's manager before the field is overwritten; otherwise
                // that manager could no longer be reached to destroy it.
                mCsjSplashAd?.mediationManager?.destroy()
                mCsjSplashAd = csjSplashAd
                // Interaction events for this ad, including its close, go to the second listener.
                csjSplashAd.setSplashAdListener(mCSJSplashInteractionListener)
                val splashView: View = csjSplashAd.splashView
                // A view can have only one parent, and addView throws if the splash view is still
                // attached elsewhere.
                UIUtils.removeFromParent(splashView)
                mSplashContainer!!.removeAllViews()
                mSplashContainer!!.addView(splashView)
            }


            override fun onSplashLoadSuccess() {
                //开屏广告加载成功
                Log.d("WuKong_csj", "splash load success")
            }

            override fun onSplashLoadFail(csjAdError: CSJAdError) {
                Log.d(
                    "WuKong_csj", "splash load fail, errCode: "
                            + csjAdError.code + ", errMsg: " + csjAdError.msg
                )
                // A load failure skips the ad and goes straight home without waiting for the
                // timeout.
                openHomeActivity()
            }

            override fun onSplashRenderFail(csjSplashAd: CSJSplashAd, csjAdError: CSJAdError) {
                // A render failure ends the same way, so a loaded but unrenderable ad never blocks
                // the splash.
                openHomeActivity()
            }
        }
        mCSJSplashInteractionListener = object : CSJSplashAd.SplashAdListener {
            //展示在此回调
            override fun onSplashAdShow(csjSplashAd: CSJSplashAd) {
                Log.d("WuKong_csj", "splash show")
            }

            override fun onSplashAdClick(csjSplashAd: CSJSplashAd) {
                Log.d("WuKong_csj", "splash click")
                // Reported with this ad's close, then cleared for the next ad.
                myClickAdInner=1
            }

            override fun onSplashAdClose(csjSplashAd: CSJSplashAd, i: Int) {
                Log.d("WuKong_csj", "splash close")
                // Posted before printShowInfo runs, so home still opens 10 s later if that method
                // reports nothing, as when the ad has no mediation manager or no show eCPM; a next
                // ad rendering clears it.
                handler.postDelayed({ openHomeActivity() }, 10000)
                printShowInfo(csjSplashAd)
            }
        }
    }

    /**
     * Holds 0 or 1; a click sets it to 1, and printShowInfo copies it into the request.
     */
    var myClickAdInner=0

    override fun onDestroy() {
        super.onDestroy()
        // Earlier ads' managers were destroyed when the next one rendered; this is the last one.
        if (mCsjSplashAd != null && mCsjSplashAd!!.getMediationManager() != null) {
            mCsjSplashAd!!.getMediationManager().destroy()
        }
        // Drops the timeout and any pending delayed load so neither runs after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null)
    }

    //capture ad exposure ecpm info
    fun printShowInfo(adInfo: CSJSplashAd) {
        //获取相关竞价信息
        val manager =
            adInfo.mediationManager as MediationBaseManager?
        if (manager != null) {
            val showEcpm = manager.showEcpm
            if (showEcpm != null) {
                logEcpmInfo(showEcpm)
                // A null ecpm becomes "0.0", so BigDecimal gives 0.0; a value such as "12.5"
                // becomes 12.5.
                var ecpm = showEcpm.ecpm
                if (ecpm == null) {
                    ecpm = "0.0"
                }
                // False when the ad was loaded without the incentive request, as for users without
                // the login key, so that splash simply goes home.
                if(isShowAvLog){
                    adRequest.ecpmFee= BigDecimal(ecpm)
                    adRequest.finishPlay=1
                    adRequest.type=1
                    adRequest.clickAdInner= myClickAdInner
                    myClickAdInner=0
                    // Same callback as in onCreate: type 0 starts one more splash round with the
                    // updated request, and any other type goes home.
                    openIncentiveVideo(adRequest){
                        if(it.type==0){
                            isShowAvLog=true
                            loadAndShowSplashAd()
                        }else{
                            openHomeActivity()
                        }
                    }
                }else{
                    openHomeActivity()
                }
            }
        }
    }

    /**
     * 打印ecpm相关信息
     * @param item
     */
    fun logEcpmInfo(item: MediationAdEcpmInfo) {
        // Only writes the eCPM fields to the log; nothing reads them back.
        Log.d(
            "WuKong_csj", """
     EcpmInfo: 
     SdkName: ${item.sdkName},
     CustomSdkName: ${item.customSdkName},
     SlotId: ${item.slotId},
     Ecpm: ${item.ecpm},
     ReqBiddingType: ${item.reqBiddingType},
     ErrorMsg: ${item.errorMsg},
     RequestId: ${item.requestId},
     RitType: ${item.ritType},
     AbTestId: ${item.abTestId},
     ScenarioId: ${item.scenarioId},
     SegmentId: ${item.segmentId},
     Channel: ${item.channel},
     SubChannel: ${item.subChannel},
     customData: ${item.customData}
     """.trimIndent()
        )
    }

    /**
     * Not calling super means the default back action never runs, so only the ad flow or the
     * timeout leaves this screen.
     */
    override fun onBackPressed() {
        //开屏期间屏蔽返回键
    }
}
