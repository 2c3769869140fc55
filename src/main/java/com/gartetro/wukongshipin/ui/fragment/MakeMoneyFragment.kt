/*
 * Drives an earn-coins page inside HomeActivity: a RecyclerView of daily welfare tasks, two
 * round-task slots picked from taskList, a row of sign-in progress bars, and the coin balance. On
 * every resume it first checks a login key in MMKV, then runs separate withScope coroutines for
 * round progress (getDayInfoMsg), welfare states (getInfoMsg), sign-in data (getSingMsg) and the
 * balance, so one failing request does not stop the others. Server responses are written into the
 * shared dailyWelfareTask objects or passed to setMode, and views are changed through post. Each
 * reward claim re-fetches the affected data afterwards so the page reflects the new state.
 */
package com.gartetro.wukongshipin.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.hjq.permissions.XXPermissions
import com.hjq.widget.layout.WrapRecyclerView
import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.aop.SingleClick
import com.gartetro.wukongshipin.app.AppFragment
import com.gartetro.wukongshipin.bean.AdRequest
import com.gartetro.wukongshipin.bean.DailyWelfareTask
import com.gartetro.wukongshipin.bean.RedBoxTask
import com.gartetro.wukongshipin.bean.UserTaskRate
import com.gartetro.wukongshipin.ext.openIncentiveVideo
import com.gartetro.wukongshipin.ext.request
import com.gartetro.wukongshipin.ext.withScope
import com.gartetro.wukongshipin.http.api.ApiClient
import com.gartetro.wukongshipin.http.api.ApiService
import com.gartetro.wukongshipin.ui.activity.HomeActivity
import com.gartetro.wukongshipin.ui.activity.InformationActivity
import com.gartetro.wukongshipin.ui.activity.LogWechatActivity
import com.gartetro.wukongshipin.ui.activity.ShortPlayActivity
import com.gartetro.wukongshipin.ui.activity.SignInActivity
import com.gartetro.wukongshipin.ui.adapter.TaskAdapter
import com.gartetro.wukongshipin.ui.adapter.TaskListener
import com.gartetro.wukongshipin.ui.dialog.LocationPermissionsDialog
import com.gartetro.wukongshipin.ui.dialog.TaskReceiveDialog
import com.gartetro.wukongshipin.utils.NetworkUtils
import com.gartetro.wukongshipin.utils.toPlainStringWithMsg
import com.gartetro.wukongshipin.utils.setVerticalLayoutManager

import java.math.BigDecimal

/**
 * Must be hosted by HomeActivity, because several handlers cast requireActivity() to it to call
 * switchFragment.
 */
class MakeMoneyFragment : AppFragment<HomeActivity>() {
    /**
     * Stays null until initView runs; the adapter?. call in getInfoMsg skips the list update while
     * it is null.
     */
    private var adapter: TaskAdapter? = null
    /**
     * Built by ApiClient.createApi() on first access and then reused for the fragment's lifetime.
     */
    internal val apiService: ApiService by lazy {
        ApiClient.createApi()
    }


    /**
     * Read in pairs by setMode: round n fills slot one from index 2(n-1) and slot two from index
     * 2(n-1)+1, so the 20 entries cover rounds 1 to 10. For round 3 that gives index 4 (sign in 5
     * days) and index 5 (read news 30 minutes). btnType decides what setBtnMsg does: 1 opens
     * InformationActivity, 2 opens ShortPlayActivity, 3 opens SignInActivity, 4 scrolls the page.
     */
    val taskList = listOf(
        RedBoxTask(
            name = "看10分钟本地资讯",
            days = 1,
            bonus = 0,
            btnType = 1,
            icon = R.mipmap.icon_free_read
        ),
        RedBoxTask(
            name = "看10分钟推荐短剧",
            days = 1,
            bonus = 0,
            btnType = 2,
            icon = R.mipmap.icon_free_watch
        ),
        RedBoxTask(
            name = "看20分钟本地资讯",
            days = 2,
            bonus = 0,
            btnType = 1,
            icon = R.mipmap.icon_free_read
        ),
        RedBoxTask(
            name = "看20分钟推荐短剧",
            days = 2,
            bonus = 0,
            btnType = 2,
            icon = R.mipmap.icon_free_watch
        ),
        RedBoxTask(
            name = "连续签到5天",
            days = 5,
            bonus = 0,
            btnType = 3,
            icon = R.mipmap.icon_3days
        ),
        RedBoxTask(
            name = "看30分钟本地资讯",
            days = 3,
            bonus = 0,
            btnType = 1,
            icon = R.mipmap.icon_free_read
        ),
        RedBoxTask(
            name = "看30分钟本地资讯",
            days = 3,
            bonus = 0,
            btnType = 1,
            icon = R.mipmap.icon_free_read
        ),
        RedBoxTask(
            name = "连续签到10天",
            days = 10,
            bonus = 0,
            btnType = 3,
            icon = R.mipmap.icon_10days
        ),
        RedBoxTask(
            name = "连续签到30天",
            days = 30,
            bonus = 0,
            btnType = 3,
            icon = R.mipmap.icon_30days
        ),
        RedBoxTask(
            name = "看40分钟推荐短剧",
            days = 4,
            bonus = 0,
            btnType = 2,
            icon = R.mipmap.icon_free_watch
        ),
        RedBoxTask(
            name = "看30分钟本地资讯",
            days = 3,
            bonus = 0,
            btnType = 1,
            icon = R.mipmap.icon_free_read
        ),
        RedBoxTask(
            name = "完成赚钱页的每日福利",
            days = 0,
            bonus = 0,
            btnType = 4,
            icon = R.mipmap.icon_bonus
        ),
        RedBoxTask(
            name = "连续签到60天",
            days = 60,
            bonus = 0,
            btnType = 3,
            icon = R.mipmap.icon_60days
        ),
        RedBoxTask(
            name = "看40分钟推荐短剧",
            days = 4,
            bonus = 0,
            btnType = 2,
            icon = R.mipmap.icon_free_watch
        ),
        RedBoxTask(
            name = "看60分钟本地资讯",
            days = 6,
            bonus = 0,
            btnType = 1,
            icon = R.mipmap.icon_free_read
        ),
        RedBoxTask(
            name = "完成赚钱页的每日福利",
            days = 0,
            bonus = 0,
            btnType = 4,
            icon = R.mipmap.icon_bonus
        ),
        RedBoxTask(
            name = "连续签到160天",
            days = 160,
            bonus = 0,
            btnType = 3,
            icon = R.mipmap.icon_160days
        ),
        RedBoxTask(
            name = "看40分钟推荐短剧",
            days = 4,
            bonus = 0,
            btnType = 2,
            icon = R.mipmap.icon_free_watch
        ),
        RedBoxTask(
            name = "连续签到500天",
            days = 500,
            bonus = 0,
            btnType = 3,
            icon = R.mipmap.icon_500days
        ),
        RedBoxTask(
            name = "完成赚钱页的每日福利",
            days = 0,
            bonus = 0,
            btnType = 4,
            icon = R.mipmap.icon_bonus
        ),
    )
    /**
     * getInfoMsg matches these rows by position 0 to 6 and overwrites their schedule and state in
     * place, so reordering the list breaks that mapping. For rows 1 to 6, the fourth argument
     * equals the threshold getInfoMsg checks for that row.
     */
    val dailyWelfareTask = listOf(
        DailyWelfareTask("看广告赚钱", "单次最高可得", 0, 20, 1, "4000金币"),
        DailyWelfareTask("今日解锁5集短剧", "解锁后有机会得到", 0, 5, 3, "1元现金"),
        DailyWelfareTask("看20分钟短剧", "观看后有机会得到", 0, 20, 2, "1.5元现金"),
        DailyWelfareTask("今日解锁15集短剧", "解锁后有机会得到", 0, 15, 3, "2元现金"),
        DailyWelfareTask("今日解锁30集短剧", "解锁后有机会得到", 0, 30, 3, "3元现金"),
        DailyWelfareTask("今日解锁50集短剧", "解锁后有机会得到", 0, 50, 3, "5元现金"),
        DailyWelfareTask("今日解锁80集短剧", "解锁后有机会得到", 0, 80, 3, "10元现金")
    )
    /**
     * Lazy, so requireContext() runs on first use and the fragment must be attached by then. The
     * network type is read once at that moment and kept for later plays.
     */
    val adRequest: AdRequest by lazy {
        AdRequest(
            type = 0,
            adPosition = 13,
            //"modes"当前⽹络类型，eg:"wifi","2G","3G","4G","5G","unknown"
            networkStatus = NetworkUtils.get(requireContext()).getTypeName()
        )
    }
    /**
     * Each view is looked up once, on first access, and cached. Nothing may read these before the
     * layout exists; a null result stays cached.
     */
    private val rcvTask: WrapRecyclerView? by lazy { findViewById(R.id.rcvTask) }
    private val imGkDj: ImageView? by lazy { findViewById(R.id.imGkDj) }
    private val imGkZx: ImageView? by lazy { findViewById(R.id.imGkZx) }
    private val tvTaskOneName: TextView? by lazy { findViewById(R.id.tvTaskOneName) }
    private val tvTaskTwoName: TextView? by lazy { findViewById(R.id.tvTaskTwoName) }
    private val tvTaskRate: TextView? by lazy { findViewById(R.id.tvTaskRate) }
    private val tvTaskOneContent: TextView? by lazy { findViewById(R.id.tvTaskOneContent) }
    private val tvTaskTwoContent: TextView? by lazy { findViewById(R.id.tvTaskTwoContent) }
    private val nestedScrollView: NestedScrollView? by lazy { findViewById(R.id.nestedScrollView) }
    private val imSign: ImageView? by lazy { findViewById(R.id.imSign) }
    private val tvDays: TextView? by lazy { findViewById(R.id.tvDays) }
    /**
     * The five bars split the sign-in streak into segments of 3, 7, 20 and 335 days plus a final
     * marker, so the cumulative limits are 3, 10, 30 and 365.
     */
    private val progressBar: ProgressBar?  by lazy { findViewById(R.id.progress_bar) }
    private val progressBar1: ProgressBar?  by lazy { findViewById(R.id.progress_bar1) }
    private val progressBar2: ProgressBar?  by lazy { findViewById(R.id.progress_bar2) }
    private val progressBar3: ProgressBar?  by lazy { findViewById(R.id.progress_bar3) }
    private val progressBar4: ProgressBar?  by lazy { findViewById(R.id.progress_bar4) }
    private val tvOneMsg: TextView?  by lazy { findViewById(R.id.tvOneMsg) }
    private val tvTwoMsg: TextView?  by lazy { findViewById(R.id.tvTwoMsg) }
    private val tvThreeMsg: TextView?  by lazy { findViewById(R.id.tvThreeMsg) }
    private val tvFourMsg: TextView?  by lazy { findViewById(R.id.tvFourMsg) }
    private val tvBalance: TextView?  by lazy { findViewById(R.id.tvBalance) }
    private val tvDy: TextView?  by lazy { findViewById(R.id.tvDy) }
    private val imWithdrawal: ImageView?  by lazy { findViewById(R.id.imWithdrawal) }

    companion object {
        fun newInstance(): MakeMoneyFragment {
            return MakeMoneyFragment()
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
        }

    }

    /**
     * Callbacks from TaskAdapter rows arrive here as an action code plus the row position.
     */
    override fun initView() {
        // The !! throws if the fragment is not attached to an activity when initView runs.
        adapter = TaskAdapter(attachActivity!!,object :TaskListener{
            override fun onTaskLinstener(code: Int,position:Int) {
                when(code){
                    1 -> {
                        // adRequest is a single shared object, so type is set back to 0 before
                        // every ad play.
                        adRequest.type = 0;
                        // The logged ad plays, then its reward shows and the welfare states are
                        // fetched again.
                        requireActivity().openIncentiveVideo(adRequest, AwardTaskListener(this@MakeMoneyFragment))
                    }

                    // Opens short plays with type 2. The round-task button in setBtnMsg uses type
                    // 1 for the same screen.
                    2->{
                        val intent = Intent(requireContext(),ShortPlayActivity::class.java)
                        intent.putExtra("type",2)
                        startActivity(intent)
                    }
                    3->{
                        (requireActivity() as HomeActivity).switchFragment(0)
                    }
                    // Claims a welfare reward inside a coroutine. The error lambda is empty, so a
                    // failed claim skips both refreshes without any message.
                    4->{
                        withScope({
                            // Row 0 is task 1, which ReceiveTaskReward swaps with 2. Both views
                            // are refreshed only after the call returns.
                            ReceiveTaskReward(this@MakeMoneyFragment, position + 1).invoke(this)
                            getDayInfoMsg()
                            getInfoMsg()
                        },{
                        })
                    }
                }
            }


        })
        rcvTask?.setVerticalLayoutManager()
        rcvTask?.setAdapter(adapter)
        imSign?.setOnClickListener {
            startActivity(Intent(requireContext(), SignInActivity::class.java))
        }
        // Index 3 of HomeActivity's fragments is the target for withdrawal.
        imWithdrawal?.setOnClickListener {
            (requireActivity() as HomeActivity).switchFragment(3)
        }

    }

    /**
     * Runs every time the page comes back into view, so returning from sign-in, reading or video
     * screens reloads all data.
     */
    override fun onResume() {
        super.onResume()
        // Only the presence of the key is checked; its value is not read here.
        if (!MMKV.defaultMMKV().containsKey("map_login")) {
            startActivity(LogWechatActivity::class.java)
        } else {
            getDayInfoMsg()
            getInfoMsg()
            getSingMsg()
            // The balance runs in its own coroutine so a failure here does not cancel the other
            // three loads.
            withScope({
                val balance = request(FetchUserBalance(this@MakeMoneyFragment))
                // toInt() drops the fraction, so a balance of 12345.67 shows as 12345.
                tvBalance?.text = balance.availableBalance.toInt().toString()
                // Dividing by a power of ten always terminates, so BigDecimal.divide needs no
                // rounding mode. With 12345, the quotient 1.2345 is formatted by %.2f to "1.23".
                val decimal = balance.availableBalance.divide(BigDecimal("10000"))
                val decimalString= String.format("%.2f",decimal)
                tvDy?.text = "≈"+decimalString + "元"
            },{

            })

        }
    }

    /**
     * 获取签到信息
     */
    fun getSingMsg() {
        // Sign info and sign tasks are fetched one after the other in one coroutine. If the first
        // request fails, the second is never made.
        withScope({
            val signInfo = request { fetchSignInfo() }
            tvDays?.text = signInfo.signDays.toString()
            // Fills the bars segment by segment. With 15 days the bars get 3, 7 and 5. With 364
            // days the fourth bar gets 334. Any value from 365 up fills all four and sets the last
            // bar to 1. Zero clears every bar.
            if (signInfo.signDays != 0) {
                if (signInfo.signDays <= 3) {
                    progressBar?.setProgress(signInfo.signDays)

                } else if (signInfo.signDays <= 10) {
                    progressBar?.setProgress(3)
                    progressBar1?.setProgress(signInfo.signDays - 3)
                } else if (signInfo.signDays <= 30) {
                    progressBar?.setProgress(3)
                    progressBar1?.setProgress(7)
                    progressBar2?.setProgress(signInfo.signDays - 10)
                } else if (signInfo.signDays < 365) {
                    progressBar?.setProgress(3)
                    progressBar1?.setProgress(7)
                    progressBar2?.setProgress(20)
                    progressBar3?.setProgress((signInfo.signDays - 30))
                } else {
                    progressBar?.setProgress(3)
                    progressBar1?.setProgress(7)
                    progressBar2?.setProgress(20)
                    progressBar3?.setProgress(335)
                    progressBar4?.setProgress(1)
                }
            } else {
                progressBar?.setProgress(0)
                progressBar1?.setProgress(0)
                progressBar2?.setProgress(0)
                progressBar3?.setProgress(0)
                progressBar4?.setProgress(0)
            }
            // The sign button image switches between signed and unsigned based on todaySign.
            imSign?.setImageResource(if (signInfo.todaySign) R.mipmap.but_signed_in_nor else R.mipmap.but_sign_in_nor)
            val response = request { fetchSignTasks() }
            // Only the first four entries have a text view. Extra entries are ignored, and missing
            // ones leave the old text in place.
            response.forEachIndexed { index, signTaskBean ->
                var content: String = signTaskBean.rewardContent
                val color = Color.parseColor("#FF999999")
                when (index) {
                    0 -> tvOneMsg?.setText(changeLastCharColor(content, color))
                    1 -> tvTwoMsg?.setText(changeLastCharColor(content, color))
                    2 -> tvThreeMsg?.setText(changeLastCharColor(content, color))
                    3 -> tvFourMsg?.setText(changeLastCharColor(content, color))
                }
            }
        },{

        })

    }
     /**
      * Colors the first three characters and the last character of the text. The text needs at
      * least four characters; a shorter one makes the substring call throw.
      */
     fun changeCharsColor(text: String,color: Int): CharSequence {
        // 提取首3位、末1位和中间部分
        val first3 = text.take(3)
        val last1 = text.takeLast(1)
        val middle = text.substring(3, text.length - 1)
        // 重新组合字符串
        val modifiedText = first3 + middle+last1

        // 将字符串转换为 SpannableStringBuilder，并应用颜色
        val spannableString = SpannableStringBuilder(modifiedText).apply {
            setSpan(
                ForegroundColorSpan(color),
                0,  // 开始索引
                3, // 结束索引
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(color),
                length-1,  // 开始索引
                length, // 结束索引
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }

    /**
     * Text starting with a digit gets only its last character colored. Any other text, including
     * an empty string, goes to changeCharsColor and so needs at least four characters.
     */
    fun changeLastCharColor(text: String,color: Int): CharSequence {
        // 判断首字符是否是数字
        val isDigit = Regex("^\\d").containsMatchIn(text)

        // 如果首字符不是数字，调用 changeCharsColor 方法
        if (!isDigit) {
            return changeCharsColor(text, color)
        }

        // 提取末位字符
        val last1 = text.takeLast(1)

        // 提取字符串中间的部分（去掉最后一个字符）
        val modifiedText = text.dropLast(1)

        // 将字符串转换为 SpannableStringBuilder，并应用颜色
        val spannableString = SpannableStringBuilder(modifiedText).append(last1).apply {
            setSpan(
                ForegroundColorSpan(color),
                length-1,  // 开始索引
                length, // 结束索引
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }

    /**
     * 获取任务列表信息
     */
    fun getDayInfoMsg() {
        // Loads the current round's UserTaskRate and passes it to setMode, which rebuilds the two
        // round-task slots.
        withScope({
            val response = request { fetchDayInfo() }
            setMode(response)
        }, {
        })
    }
    /**
     * 获取信息福利列表
     */
    fun getInfoMsg() {
        withScope({
            val response = request { fetchTaskInfo() }
            // Row 0 is done (state 2) only when finishAd is 1; otherwise it goes back to 0. Rows 1
            // to 6 change state only once their threshold is reached (1 = claimable, 2 = claimed).
            // Below the threshold they keep the state from an earlier refresh.
            dailyWelfareTask.forEachIndexed { index, task ->
                when (index) {
                    0 -> {
                        task.schedule = response.adTimes
                        if (response.finishAd == 1) {
                            task.state = 2
                        } else {
                            task.state = 0
                        }
                    }
                    1 -> {
                        task.schedule = response.unlockVideoNum
                        if (response.unlockVideoNum >= 5) {
                            task.state = if (response.receiveUnlockFiveReward == 1) 2 else 1
                        }
                    }
                    2 -> {
                        // Progress is counted in whole minutes. For example, 1250 seconds gives
                        // 20, which reaches the threshold.
                        task.schedule = secondsToMinutesAndSecondsInt(response.videoDuration)
                        if (secondsToMinutesAndSecondsInt(response.videoDuration) >= 20) {
                            task.state = if (response.receiveVideoReward == 1) 2 else 1
                        }

                    }
                    3 -> {
                        task.schedule = response.unlockVideoNum
                        if (response.unlockVideoNum >= 15) {
                            task.state = if (response.receiveUnlockFifteenReward == 1) 2 else 1
                        }

                    }
                    4 -> {
                        task.schedule = response.unlockVideoNum
                        if (response.unlockVideoNum >= 30) {
                            task.state = if (response.receiveUnlockThirtyReward == 1) 2 else 1
                        }

                    }
                    5 -> {
                        task.schedule = response.unlockVideoNum
                        if (response.unlockVideoNum >= 50) {
                            task.state = if (response.receiveUnlockFiftyReward == 1) 2 else 1
                        }

                    }
                    6 -> {
                        task.schedule = response.unlockVideoNum
                        if (response.unlockVideoNum >= 80) {
                            task.state = if (response.receiveUnlockEightyReward == 1) 2 else 1
                        }

                    }
                }
            }
            // toMutableList gives the adapter a new list that holds the same task objects. The
            // post runs the update on the RecyclerView's message queue.
            rcvTask?.post {
               adapter?.setData(dailyWelfareTask.toMutableList())
            }
        }, {

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.make_monery_fragment
    }

    override fun initData() {


    }

    /**
     * Nothing happens if the rate view is missing. Otherwise all slot updates run inside a post on
     * that view.
     */
    fun setMode(response: UserTaskRate) {
        if (tvTaskRate != null) {
            tvTaskRate?.post {
                tvTaskRate?.text = response.rate.toString() + "%"
                // 每一轮对应列表中相邻的两个任务
                var taskTimes = 1
                // The post-increment makes the body run for taskTimes 1 to 10. A
                // response.taskTimes outside that range leaves both slots unchanged.
                do {
                    if (response.taskTimes == taskTimes) {
                        // Round 4 uses index 6 for slot one and index 7 for slot two.
                        tvTaskOneName?.setText(taskList[(taskTimes - 1) * 2].name)
                        setBtnMsg(
                            imGkDj,
                            tvTaskOneContent!!,
                            taskList[(taskTimes - 1) * 2].btnType,
                            response
                        )
                        tvTaskTwoName?.setText(taskList[(taskTimes - 1) * 2 + 1].name)
                        setBtnMsg(
                            imGkZx,
                            tvTaskTwoContent!!,
                            taskList[(taskTimes - 1) * 2 + 1].btnType,
                            response
                        )
                    }
                } while (taskTimes++ < 10)
            }
        }
    }

    /**
     * The same pair of flags drives both the click action and the image: if the task is
     * unfinished, the button goes to the task; if it is finished but unclaimed, it claims the
     * reward; if both are done, it shows the done image and the click does nothing. The listener
     * keeps the userTaskRate from this call, and the next setMode call replaces it.
     */
    fun setBtnMsg(view: ImageView?, tvView: TextView, btnType: Int, userTaskRate: UserTaskRate) {
        if (view != null) {
            view.setOnClickListener {
                when (btnType) {
                    1 -> {
                        if (userTaskRate.finishInformation == 0) {
                            // Reading news needs fine location. Without it, an explanation dialog
                            // opens first, and its callback requests the permission. The news
                            // screen opens only if every requested permission is granted.
                            if (!XXPermissions.isGranted(requireActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
                                val dialog = LocationPermissionsDialog(requireContext()) {
                                    XXPermissions.with(this)
                                        .permission("android.permission.ACCESS_FINE_LOCATION")
                                        .request { _, allGranted ->
                                            if (allGranted) {
                                                startActivity(Intent(requireContext(), InformationActivity::class.java))
                                            }
                                        }
                                }
                                dialog.show()
                            } else {
                                startActivity(Intent(requireContext(), InformationActivity::class.java))
                            }
                        } else if (userTaskRate.receiveInformation == 0) {
                            receiveRewardMode(btnType)
                        }
                    }
                    2 -> {
                        if (userTaskRate.finishVideo == 0) {
                            val intent = Intent(requireContext(), ShortPlayActivity::class.java)
                            intent.putExtra("type", 1)
                            startActivity(intent)
                        } else if (userTaskRate.receiveVideo == 0) {
                            receiveRewardMode(btnType)
                        }
                    }
                    3 -> {
                        if (userTaskRate.finishSignDay == 0) {
                            startActivity(Intent(requireContext(), SignInActivity::class.java))
                        } else if (userTaskRate.receiveSign == 0) {
                            receiveRewardMode(btnType)
                        }
                    }
                    4 -> {
                        if (userTaskRate.finishDayBonus == 0) {
                            // A welfare task that is not yet done just scrolls the page to its
                            // end.
                            nestedScrollView?.fullScroll(View.FOCUS_DOWN)
                        } else if (userTaskRate.receiveDayBonus == 0) {
                            receiveRewardMode(btnType)
                        }
                    }
                }
            }
            when (btnType) {
                1 -> {
                    if (userTaskRate.finishInformation == 0) {
                        view.setImageResource(R.mipmap.but_read_nor)
                    } else if (userTaskRate.receiveInformation == 0) {
                        view.setImageResource(R.mipmap.but_get_nor)
                    } else {
                        view.setImageResource(R.mipmap.but_done_dis)
                    }
                    // The reading time is shown through secondsToMinutesAndSeconds; 125 seconds
                    // displays as 2分5秒.
                    tvView.text = String.format("今日累计" + secondsToMinutesAndSeconds(userTaskRate.informationDuration))
                }
                2 -> {
                    if (userTaskRate.finishVideo == 0) {
                        view.setImageResource(R.mipmap.but_watch_nor)
                    } else if (userTaskRate.receiveVideo == 0) {
                        view.setImageResource(R.mipmap.but_get_nor)
                    } else {
                        view.setImageResource(R.mipmap.but_done_dis)
                    }
                    tvView.text = String.format("今日累计" + secondsToMinutesAndSeconds(userTaskRate.videoDuration))
                }
                3 -> {
                    if (userTaskRate.finishSignDay == 0) {
                        view.setImageResource(R.mipmap.but_signin_nor)
                    } else if (userTaskRate.receiveSign == 0) {
                        view.setImageResource(R.mipmap.but_get_nor)
                    } else {
                        view.setImageResource(R.mipmap.but_done_dis)
                    }
                    // Shows the streak reported by the server, not the local signDays from
                    // getSingMsg.
                    tvView.text = String.format("已连续签到" + userTaskRate.currentSignDays + "天")
                }
                4 -> {
                    if (userTaskRate.finishDayBonus == 0) {
                        view.setImageResource(R.mipmap.but_wc_nor)
                    } else if (userTaskRate.receiveDayBonus == 0) {
                        view.setImageResource(R.mipmap.but_get_nor)
                    } else {
                        view.setImageResource(R.mipmap.but_done_dis)
                    }
                    tvView.text = String.format("已完成" + userTaskRate.finishDayBonusTimes + "条福利任务")
                }
            }
        }

    }

    /**
     * The claim response is a UserTaskRate, so it both redraws the slots and supplies the rates
     * shown in the dialog. Closing the dialog triggers its callback, which fetches the round data
     * again.
     */
    private fun receiveRewardMode(type: Int) {
        withScope({
            val response = request(FetchReceiveReward(this@MakeMoneyFragment, type))
            setMode(response)
            val dialog = TaskReceiveDialog(requireContext()) {
                getDayInfoMsg()
            }
            dialog.setMsg(response.receiveRate.toPlainStringWithMsg(), response.remainRate.toPlainStringWithMsg())
            dialog.show()
        }, {
        })
    }

    /**
     * 45 gives 45秒, and 120 gives 2分0秒 because the seconds part is always printed after minutes.
     * Negative input falls into the first branch.
     */
    fun secondsToMinutesAndSeconds(seconds: Int): String {
        if (seconds < 60) {
            return "${seconds}秒"
        }

        val minutes = seconds / 60
        val remainingSeconds = seconds % 60

        return "${minutes}分${remainingSeconds}秒"
    }

    /**
     * Returns whole minutes, rounded down: 59 gives 0 and 119 gives 1. Negative input also returns
     * 0.
     */
    fun secondsToMinutesAndSecondsInt(seconds: Int): Int {
        if (seconds < 60) {
            return 0
        }


        val minutes = seconds / 60

        return minutes
    }
}
