/*
 * Shows the user's balance, the withdrawal amounts and the task needed before a withdrawal, and
 * sends the withdrawal request. onResume reloads the balance and the amount list from ApiService,
 * picks the first amount and sets taskType, watchAdNumber, maxTaskSize and isComplete. The
 * withdraw button and the imGk card read those fields to choose between a dialog, the rewarded-ad
 * flow and setWithdraw. Each ad flow shares the one mutable adRequest and ends by calling
 * onResume, so the screen is refreshed from the server rather than patched locally.
 */
package com.gartetro.wukongshipin.ui.fragment

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.hjq.toast.ToastUtils
import com.hjq.widget.layout.WrapRecyclerView
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.app.AppFragment
import com.gartetro.wukongshipin.bean.AdRequest
import com.gartetro.wukongshipin.ext.errorAdLogLiveData
import com.gartetro.wukongshipin.ext.openIncentiveVideo
import com.gartetro.wukongshipin.ext.request
import com.gartetro.wukongshipin.ext.withScope
import com.gartetro.wukongshipin.http.RetrofitManager
import com.gartetro.wukongshipin.http.api.ApiService
import com.gartetro.wukongshipin.ui.activity.HomeActivity
import com.gartetro.wukongshipin.ui.activity.SettingWuKongActivity
import com.gartetro.wukongshipin.ui.activity.WithdrawalDetailsActivity
import com.gartetro.wukongshipin.ui.adapter.WithdrawalAdapter
import com.gartetro.wukongshipin.ui.dialog.WithdrawalDialog
import com.gartetro.wukongshipin.ui.dialog.WithdrawalSuccessDialog
import com.gartetro.wukongshipin.utils.HmacSha256Util
import com.gartetro.wukongshipin.utils.MMKVUtil
import com.gartetro.wukongshipin.utils.NetworkUtils
import com.gartetro.wukongshipin.utils.convertToCoins
import com.gartetro.wukongshipin.utils.gone
import com.gartetro.wukongshipin.utils.loadInterstitialFullAd
import com.gartetro.wukongshipin.utils.printShowInfo
import com.gartetro.wukongshipin.utils.setOnFastClickListener
import com.gartetro.wukongshipin.utils.setVisible
import com.gartetro.wukongshipin.utils.toPlainStringWithMsg
import com.gartetro.wukongshipin.utils.visible
import java.math.BigDecimal

class WithdrawalFragment : AppFragment<HomeActivity>() {
    /**
     * Created on first use, so no service is built until a request is made.
     */
    val apiService: ApiService by lazy {
        RetrofitManager.getService(ApiService::class.java)
    }
    /**
     * Holds the last balance from getWalletBalance and is compared with amount.convertToCoins(),
     * so both must be in the same unit; it stays zero until the first onResume request succeeds.
     */
    var availableBalance = BigDecimal("0")
    /**
     * Passed to getWithdraw; the adapter click sets it, and each onResume resets it to the first
     * list item.
     */
    var amountId = 0 //当前选择的amountId

    var amount = BigDecimal("0")//当前选择的提现额度

    /**
     * Built lazily because it calls requireContext(), which works only while the fragment is
     * attached. The single instance is reused and mutated by both ad flows, so fields set during
     * one ad run stay in place for the next.
     */
    val adRequest by lazy {
        AdRequest(
            "",
            0,
            0,
            0,
            0,
            20,
            0, 0, BigDecimal.ZERO, 0, 0, 0, "",
            0, "",
            "",
            "",
            "",
            0,
            1,
            0,
            0,
            "",
            NetworkUtils.get(requireContext()).typeName
        )
    }
    /**
     * Empty until getUserInfo succeeds; onResume checks it to decide whether the profile must be
     * fetched again.
     */
    var userId = ""
    private var withdrawalAdapter: WithdrawalAdapter? = null
    /**
     * Built on the first withdraw click and then reused, so its callback is fixed at creation.
     */
    var withdrawalDialog: WithdrawalDialog? = null
    companion object {
        fun newInstance(): WithdrawalFragment {
            return WithdrawalFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_withdrawal
    }

    private val rcvList: WrapRecyclerView? by lazy {
        findViewById(R.id.rcvList)
    }
    private val tvBalance: TextView? by lazy {
        findViewById(R.id.tvBalance)
    }
    private val tvDy: TextView? by lazy {
        findViewById(R.id.tvDy)
    }
    private val tvTaskOneName: TextView? by lazy {
        findViewById(R.id.tvTaskOneName)
    }
    private val tvTaskOneContent: TextView? by lazy {
        findViewById(R.id.tvTaskOneContent)
    }
    private val imGkDj: TextView? by lazy {
        findViewById(R.id.imGkDj)
    }
    private val tvTxBtn: TextView? by lazy {
        findViewById(R.id.tvTxBtn)
    }
    private val tvTaskTwoName: TextView? by lazy {
        findViewById(R.id.tvTaskTwoName)
    }
    private val tvTaskTwoContent: TextView? by lazy {
        findViewById(R.id.tvTaskTwoContent)
    }
    private val imGk: TextView? by lazy {
        findViewById(R.id.imGk)
    }
    private val rimHead: ImageView? by lazy {
        findViewById(R.id.rimHead)
    }
    private val tvName: TextView? by lazy {
        findViewById(R.id.tvName)
    }
    private val tvId: TextView? by lazy {
        findViewById(R.id.tvId)
    }
    private val tvTxMx: TextView? by lazy {
        findViewById(R.id.tvTxMx)
    }
    private val llSettings: LinearLayout? by lazy {
        findViewById(R.id.llSettings)
    }

    var permsLocation = arrayOf(
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
    )

    /**
     * Wires listeners and the adapter, and starts the profile request; balance and amounts arrive
     * later through onResume.
     */
    override fun initView() {
        // Bound to the fragment's lifecycle, so the toast is shown only while the fragment is
        // started, and only for the value 20.
        errorAdLogLiveData.observe(this) {
            if (it == 20) {
                ToastUtils.show("未完成任务，请重新观看广告视频")
            }
        }
        getUserInfo()
        // On a click, clears the select flag on every item except the clicked one, then updates
        // amount and amountId from the clicked item. The whole list is redrawn because two rows
        // change at once.
        withdrawalAdapter = WithdrawalAdapter(requireContext()) { position ->
            withdrawalAdapter?.data?.forEachIndexed { index, amountListItem ->
                amountListItem?.select = position == index
                if (position == index) {
                    initTaskView(amountListItem!!.amount)
                    amountId = amountListItem.id
                }
            }
            withdrawalAdapter?.notifyDataSetChanged()
        }
        rcvList?.adapter = withdrawalAdapter
        // Starts a two-stage rewarded-ad flow, unless the task is already complete.
        imGk?.setOnClickListener {
            //打开广告
            if (isComplete) return@setOnClickListener
            // Resets to the first stage, because the previous run left type at 1 in the shared
            // request.
            adRequest.type = 0
            requireActivity().openIncentiveVideo(adRequest) { amountData ->
                if (amountData.adPosition == 20 && amountData.type == 0) {
                    printShowInfo(requireActivity()) { data ->
                        adRequest.apply {
                            // toInt throws NumberFormatException if the string resource is not an
                            // integer.
                            adCodeId = resources.getString(R.string.reward_media_id).toInt()
                            adType = data.adType
                            ecpmFee = BigDecimal(data.ecpm)
                            finishPlay = data.finishPlay
                            type = 1 //广告类型  0观看广告视频调用0  1下载广告调用sdk广告调用1
                            sendRewards = data.sendRewards
                            adId = data.slotId.toString()
                            clickAdInner = data.clickAdInner
                            downloadApp = data.downloadApp
                        }
                        // The second call sends the ad details copied from printShowInfo. Its
                        // callback picks the toast from taskType and clickAdInner: type 1 with no
                        // in-ad click shows the failure message; type 1 with a click, or type 0,
                        // shows success; any other taskType shows no toast.
                        requireActivity().openIncentiveVideo(adRequest) {
                            if (taskType == 1 && adRequest.clickAdInner == 1) {//下载广告
                                ToastUtils.show("成功观看1个广告视频")
                            } else if (taskType == 1 && adRequest.clickAdInner == 0) {
                                ToastUtils.show("您未下载视频中app，任务失败，请重试")
                            } else if (taskType == 0) {
                                ToastUtils.show("成功观看1个广告视频")
                            }
                            hideDialog()
                            // Reloads balance and task progress so that isComplete and the card
                            // reflect the ad just watched.
                            onResume()
                        }
                    }
                }
            }
        }
        tvTxMx?.setOnClickListener {
            startActivity(Intent(requireContext(), WithdrawalDetailsActivity::class.java))
        }
        // Checks the conditions in order: first enough balance, then task completion, and only
        // then calls setWithdraw.
        tvTxBtn?.setOnFastClickListener {
            if (withdrawalDialog == null) {
                withdrawalDialog = WithdrawalDialog(requireContext()) {
                    // A true result switches the host activity to the fragment at index 2; false
                    // starts the same two-stage ad flow as the imGk card.
                    if (it) {
                        (requireActivity() as HomeActivity).switchFragment(2)
                    } else {
                        adRequest.type = 0
                        requireActivity().openIncentiveVideo(adRequest) { amountData ->
                            if (amountData.adPosition == 20 && amountData.type == 0) {
                                printShowInfo(requireActivity()) { data ->
                                    adRequest.apply {
                                        adCodeId = resources.getString(R.string.reward_media_id).toInt()
                                        adType = data.adType
                                        ecpmFee = BigDecimal(data.ecpm)
                                        finishPlay = data.finishPlay
                                        type = 1 //广告类型  0观看广告视频调用0  1下载广告调用sdk广告调用1
                                        sendRewards = data.sendRewards
                                        adId = data.slotId.toString()
                                        clickAdInner = data.clickAdInner
                                        downloadApp = data.downloadApp
                                    }
                                    requireActivity().openIncentiveVideo(adRequest) {
                                        if (taskType == 1 && adRequest.clickAdInner == 1) {//下载广告
                                            ToastUtils.show("成功观看1个广告视频")
                                        } else if (taskType == 1 && adRequest.clickAdInner == 0) {
                                            ToastUtils.show("您未下载视频中app，任务失败，请重试")
                                        } else if (taskType == 0) {
                                            ToastUtils.show("成功观看1个广告视频")
                                        }
                                        hideDialog()
                                        onResume()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A low balance takes priority, so the dialog reports the missing balance even when
            // the ad task is finished.
            if (availableBalance < amount.convertToCoins()) {//当前金币数量小于提现额度
                withdrawalDialog?.setTxtInfo(0, amount.toPlainStringWithMsg())
                withdrawalDialog?.show()
            } else if (isComplete) {//已完成，进行提现操作
                setWithdraw()
            } else {
                // Passes the remaining ad count, e.g. taskType 0 with 3 ads watched gives 5 - 3 =
                // "2", and flags the download-task variant when taskType is 1.
                withdrawalDialog?.setTxtInfo(
                    1, (maxTaskSize - watchAdNumber).toString(), taskType == 1
                )
                withdrawalDialog?.show()
            }
        }
        llSettings?.setOnClickListener {
            startActivity(SettingWuKongActivity::class.java)
        }
    }

    /**
     * 初始化任务界面
     * */
    fun initTaskView(amount: BigDecimal) {
        // Stores the chosen amount for the withdraw check and redraws the balance-task card. When
        // the balance already covers the amount it shows the done style; otherwise it shows the
        // shortfall.
        this@WithdrawalFragment.amount = amount
        tvTaskOneName?.text = "余额满" + amount.convertToCoins().toPlainStringWithMsg() + "金币"
        if (availableBalance >= amount.convertToCoins()) { //已完成
            tvTaskOneContent?.gone()
            imGkDj?.setTextColor(Color.parseColor("#FFFFFF"))
            imGkDj?.setBackgroundResource(R.drawable.bg_withdrawal_tj_yes) //已完成样式
            imGkDj?.text = "已完成"
            // Replaces the earlier listener with one that does nothing, so a done card can no
            // longer switch fragments.
            imGkDj?.setOnClickListener { }
        } else {
            tvTaskOneContent?.visible()
            imGkDj?.setTextColor(Color.parseColor("#FF212121"))
            imGkDj?.setBackgroundResource(R.drawable.bg_withdrawal_tj) //提交样式
            imGkDj?.text = "获取更多"
            imGkDj?.setOnClickListener {
                (requireActivity() as HomeActivity).switchFragment(2)
            }

            //内容设置--------------------------
            val diff = amount.convertToCoins().subtract(availableBalance)
            val spannableStringBuilder: SpannableStringBuilder =
                android.text.SpannableStringBuilder("当前还差${diff.toPlainStringWithMsg()}金币")
            // indexOf finds the first match of the shortfall text; the prefix holds no digits, so
            // the span covers exactly the number.
            val start =
                spannableStringBuilder.indexOf(amount.convertToCoins().subtract(availableBalance).toPlainStringWithMsg())
            val end =
                start + amount.convertToCoins().subtract(availableBalance).toPlainStringWithMsg().length
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(
                    Color.parseColor("#FFFF4343")
                ), start, end, 0
            )
            tvTaskOneContent?.text = spannableStringBuilder
        }
    }

    /**
     * Set from getAmount on each onResume; 0 means the watch-video task and any other value uses
     * the single-ad task.
     */
    var taskType = 0 //当前任务的类型
    /**
     * Count reported by the server, not by this fragment; the withdraw dialog subtracts it from
     * maxTaskSize.
     */
    var watchAdNumber = 0//已经观看广告次数
    /**
     * Sends the withdrawal for the current amountId; the success dialog is built only after the
     * request call returns, and closing it loads an interstitial ad and then refreshes through
     * onResume.
     */
    fun setWithdraw() {
        withScope({
            request {
                apiService.getWithdraw(MMKVUtil.getAccessToken(), amountId)
            }
            WithdrawalSuccessDialog(requireContext()) {
                loadInterstitialFullAd(requireActivity())
                onResume()
            }.show()
        }, {

        })
    }

    /**获取用户信息*/
    fun getUserInfo() {
        // Loads the profile and fills the header; setting userId stops onResume from fetching it
        // again.
        withScope({
            val userInfoBean = request {
                apiService.getUserInfo(MMKVUtil.getAccessToken())
            }
            // Skips Glide when there is no avatar URL, so the header image keeps its layout
            // default.
            if (!TextUtils.isEmpty(userInfoBean.avatarUrl)) {
                Glide.with(requireActivity())
                    .load(userInfoBean.avatarUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(rimHead!!)
            }
            tvName?.text = userInfoBean.nickName
            userId = userInfoBean.uid
            tvId?.text = "ID:${userInfoBean.uid}"
        }, {


        })
    }

    /**
     * Reset to false on each successful onResume and set to true only when the server's watch
     * count meets the task rule.
     */
    var isComplete = false //是否完成任务
    var maxTaskSize = 1 //任务完成最大数值
    /**
     * Runs the balance and amount requests in sequence within one scope, so a failed balance
     * request also skips the amount list.
     */
    override fun onResume() {
        super.onResume()
        if (TextUtils.isEmpty(userId)) {
            getUserInfo()
        }
        withScope({
            val userBalanceBean = request {
                apiService.getWalletBalance(
                    MMKVUtil.getAccessToken(), HmacSha256Util.sign(MMKVUtil.getAccessToken())
                )
            }
            availableBalance = userBalanceBean.availableBalance
            // toInt drops the fraction, e.g. 1234.9 is shown as "1234".
            tvBalance?.text = "${userBalanceBean.availableBalance.toInt()}"
            // Example: a balance of 12345 divided by 10000 is 1.2345, formatted as "1.23", so the
            // label reads ≈1.23元.
            val formatters = "%.2f".format(userBalanceBean.availableBalance.divide(BigDecimal("10000")))
            tvDy?.text = "≈${formatters}元"

            val amountBean = request {
                apiService.getAmount(MMKVUtil.getAccessToken())
            }
            // Each resume selects the first amount again, so a choice made in the adapter is not
            // kept after a refresh.
            if (amountBean.amountList.isNotEmpty()) {//选中第一个任务
                amountBean.amountList[0].select = true
                initTaskView(amountBean.amountList[0].amount)
                amountId = amountBean.amountList[0].id
            }
            taskType = amountBean.taskType
            // The watch-video task needs five ads and the other type needs one; this matches the
            // thresholds checked below.
            maxTaskSize = if (taskType == 0) 5 else 1
            watchAdNumber = amountBean.watchAdNumber
            // A withdrawal starts a new task, so the card starts undone and the branches below mark it done.
            isComplete = false
            imGk?.setTextColor(Color.parseColor("#FF212121"))
            imGk?.setBackgroundResource(R.drawable.bg_withdrawal_tj) //提交样式
            imGk?.text = "去完成"

            //文本显示
            if (amountBean.taskType == 0) { //观看视频任务
                tvTaskTwoName?.text = getString(R.string.withdrawal_task1)
                // Hides the progress text once five ads are watched; e.g. 2 watched shows a
                // shortfall of 3 with the number coloured.
                tvTaskTwoContent?.setVisible(amountBean.watchAdNumber < 5)
                if (amountBean.watchAdNumber < 5) {
                    val diff = 5 - amountBean.watchAdNumber
                    //内容设置--------------------------
                    val spannableStringBuilder: SpannableStringBuilder =
                        android.text.SpannableStringBuilder("当前还差${diff}个")
                    val start = spannableStringBuilder.indexOf(diff.toString())
                    val end = start + diff.toString().length
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(
                            Color.parseColor("#FFFF4343")
                        ), start, end, 0
                    )
                    tvTaskTwoContent?.text = spannableStringBuilder
                } else {
                    isComplete = true
                    imGk?.setTextColor(Color.parseColor("#FFFFFF"))
                    imGk?.setBackgroundResource(R.drawable.bg_withdrawal_tj_yes) //已完成样式
                    imGk?.text = getString(R.string.withdrawal_wc)
                }
            } else {
                tvTaskTwoName?.text = getString(R.string.withdrawal_task2)
                // The single-ad task counts as done for any non-zero watchAdNumber.
                tvTaskTwoContent?.setVisible(amountBean.watchAdNumber == 0)
                if (amountBean.watchAdNumber == 0) {
                    val spannableStringBuilder: SpannableStringBuilder =
                        android.text.SpannableStringBuilder(getString(R.string.withdrawal_task3))
                    // Colours the first "1" found in the resource text; if the text has none,
                    // indexOf returns -1 and setSpan throws.
                    val start = spannableStringBuilder.indexOf("1")
                    val end = start + 1
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(
                            Color.parseColor("#FFFF4343")
                        ), start, end, 0
                    )
                    tvTaskTwoContent?.text = spannableStringBuilder
                } else {
                    isComplete = true
                    imGk?.setTextColor(Color.parseColor("#FFFFFF"))
                    imGk?.setBackgroundResource(R.drawable.bg_withdrawal_tj_yes) //已完成样式
                    imGk?.text = getString(R.string.withdrawal_wc)
                }
            }
            // Passes a new mutable copy, so the adapter holds the list whose first item was just
            // marked selected.
            withdrawalAdapter?.setData(amountBean.amountList.toMutableList())
        }, {

        })
    }

    override fun initData() {

    }

    private fun getSSID(): String {
        val mWifiManager =
            requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val mWifiInfo = mWifiManager.getConnectionInfo()
        if (mWifiInfo != null) {
            val ssid = mWifiInfo.ssid
            if (ssid.length > 2 && ssid[0] == '\"' && ssid[ssid.length - 1] == '\"') {
                return ssid.substring(1, ssid.length - 1)
            }
        }
        return ""
    }

    private fun getMacAddress(): String {
        val connectivityManager =
            requireActivity().applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networks = connectivityManager.allNetworkInfo
        for (netInfo in networks) { }


        val ni = connectivityManager.activeNetworkInfo

        return ni!!.extraInfo
    }
}
