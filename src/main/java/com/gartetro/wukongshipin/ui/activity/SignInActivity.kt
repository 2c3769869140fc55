/*
 * Runs a daily sign-in screen. It fetches the user's sign-in status and the streak reward tasks
 * from the API, and each fetch refreshes the day counter, the sign button and the task list. A
 * sign-in, a bonus, or claiming a streak task always goes through rewarded video ads. Every ad
 * flow reuses the single adRequest object, so each flow must set its type, position and data
 * before it starts. Dialogs that close at the end of a flow call onResume() again, which re-runs
 * the fetch so the screen shows the new state.
 */
package com.gartetro.wukongshipin.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.R
import com.gartetro.wukongshipin.aop.SingleClick
import com.gartetro.wukongshipin.app.AppActivity
import com.gartetro.wukongshipin.bean.AdRequest
import com.gartetro.wukongshipin.bean.AwardBean
import com.gartetro.wukongshipin.bean.SignInBean
import com.gartetro.wukongshipin.bean.SignTaskBean
import com.gartetro.wukongshipin.ext.openIncentiveVideo
import com.gartetro.wukongshipin.ext.request
import com.gartetro.wukongshipin.ext.withScope
import com.gartetro.wukongshipin.http.RetrofitManager
import com.gartetro.wukongshipin.http.api.ApiService
import com.gartetro.wukongshipin.ui.adapter.SignTaskAdapter
import com.gartetro.wukongshipin.utils.HmacSha256Util
import com.gartetro.wukongshipin.utils.MonthUtil
import com.gartetro.wukongshipin.utils.NetworkUtils
import com.gartetro.wukongshipin.utils.printShowInfo
import com.gartetro.wukongshipin.utils.loadInterstitialFullAd
import com.gartetro.wukongshipin.utils.receiveAward as receiveAwardDialog
import com.gartetro.wukongshipin.utils.toPlainStringWithMsg
import com.gartetro.wukongshipin.widget.CustomTopNavigationBarListener
import com.gartetro.wukongshipin.widget.NavigationBar
import java.math.BigDecimal

@Suppress("SpellCheckingInspection", "UNREACHABLE_CODE")
class SignInActivity : AppActivity() {

    /**
     * Created on first use and shared by both requests in onResume.
     */
    internal val apiService: ApiService by lazy { RetrofitManager.getService(ApiService::class.java) }
    /**
     * Set only inside the onResume coroutine. openRedReward and its dialog read signDays from it,
     * so a task click before the first info request succeeds would hit an uninitialized lateinit
     * property.
     */
    lateinit var signInfo: SignInBean
    /**
     * Set from the adapter's button callback. openRedReward takes the bean as a parameter, and
     * that parameter shadows this field inside the method.
     */
    private var signTaskBean: SignTaskBean? = null

    private var isOpenRedReward: Boolean = false

    /**
     * Built once on first access, so the network type name is the one read at that moment. Later
     * flows change this object's fields in place but never build a new one.
     */
    val adRequest: AdRequest by lazy {
        AdRequest(type = 0, adPosition = 4, networkStatus = NetworkUtils.get(this).typeName)
    }

    /**
     * Each view is looked up once and then cached. The safe calls below tolerate a layout that
     * lacks the id.
     */
    private val tvSignTip1: TextView? by lazy { findViewById<TextView>(R.id.tvSignTip1) }
    private val tvSignDayNum: TextView? by lazy { findViewById<TextView>(R.id.tvSignDayNum) }
    private val tvDay: TextView? by lazy { findViewById<TextView>(R.id.tvDay) }
    private val tvSign: TextView? by lazy { findViewById<TextView>(R.id.tvSign) }
    private val clSign: ConstraintLayout? by lazy { findViewById<ConstraintLayout>(R.id.clSign) }
    private val rvSignTask: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rvSignTask) }
    /**
     * Built with the activity's base context rather than the activity itself.
     */
    private val signAdapter: SignTaskAdapter by lazy { SignTaskAdapter(this@SignInActivity.baseContext) }
    override fun getLayoutId() = R.layout.activity_sign_in

    /**
     * Applies a theme chosen by the month type, wires the sign button and the task buttons, and
     * attaches the task list. No network data is loaded here; onResume does that.
     */
    override fun initView() {
        findViewById<NavigationBar>(R.id.navBar)?.listener = object : CustomTopNavigationBarListener {
            override fun onMoreButtonClicked() {
                finish()
            }

        }
        // Only the values 1 to 4 change the look; any other value leaves the layout's own
        // background and colors. Each branch sets the same five properties: the card background,
        // three text colors and the sign button's selector.
        when (MonthUtil().getMonthType()) {
            1 -> {
                clSign?.setBackgroundResource(R.mipmap.pic_calendar_winter_12_2)
                tvSignTip1?.setTextColor(resources.getColor(R.color.color_8EC3FF))
                tvSignDayNum?.setTextColor(resources.getColor(R.color.color_002651))
                tvDay?.setTextColor(resources.getColor(R.color.color_002651))
                tvSign?.setBackgroundResource(R.drawable.sign_selector_12)
            }

            2 -> {
                clSign?.setBackgroundResource(R.mipmap.pic_calensar_spring_3_5)
                tvSignTip1?.setTextColor(resources.getColor(R.color.color_FF9584))
                tvSignDayNum?.setTextColor(resources.getColor(R.color.color_FF9584))
                tvDay?.setTextColor(resources.getColor(R.color.color_002651))
                tvSign?.setBackgroundResource(R.drawable.sign_selector_3)
            }

            3 -> {
                clSign?.setBackgroundResource(R.mipmap.pic_calendar_summer_6_8)
                tvSignTip1?.setTextColor(resources.getColor(R.color.color_AABA67))
                tvSignDayNum?.setTextColor(resources.getColor(R.color.color_374306))
                tvDay?.setTextColor(resources.getColor(R.color.color_374306))
                tvSign?.setBackgroundResource(R.drawable.sign_selector_6)
            }

            4 -> {
                clSign?.setBackgroundResource(R.mipmap.bg_sign_nine)
                tvSignTip1?.setTextColor(resources.getColor(R.color.color_CB9B54))
                tvSignDayNum?.setTextColor(resources.getColor(R.color.color_593600))
                tvDay?.setTextColor(resources.getColor(R.color.color_593600))
                tvSign?.setBackgroundResource(R.drawable.sign_selector_9)
            }
        }
        // The list does not take part in nested scrolling, so it scrolls with its parent container
        // instead of on its own.
        rvSignTask?.setHasFixedSize(true)
        rvSignTask?.setNestedScrollingEnabled(false)
        setOnClickListener(tvSign)
        // Tapping a task's button stores that task and opens its reward dialog. Whether the reward
        // can be claimed is decided later, in that dialog.
        signAdapter.setOnBtnClickListener(object : SignTaskAdapter.onItemBtnClickListener {
            override fun onBtnClick(bean: SignTaskBean) {
                signTaskBean = bean
                isOpenRedReward = true
                openRedReward(bean)
            }
        })

        rvSignTask?.layoutManager = LinearLayoutManager(this.baseContext)
        rvSignTask?.adapter = signAdapter
    }

    override fun initData() {
    }

    /**
     * Reloads the data on every resume, and also whenever a dialog below calls onResume()
     * directly, which runs super.onResume() again as well. The two requests run one after another
     * in the same block: if the info request fails, the task request never runs and the fail
     * branch shows the error message.
     */
    override fun onResume() {
        super.onResume()
        withScope(
            block = {
                signInfo = request {
                    // Signed through HmacSha256Util. The task request below instead sends the
                    // stored access token together with a signature computed over that same token.
                    apiService.info(HmacSha256Util.sign(""))
                }
                tvSignDayNum?.text = "${signInfo.signDays}"
                tvSign?.isEnabled = !signInfo.todaySign
                val tasks = request {
                    apiService.signTaskInfo(
                        MMKV.defaultMMKV().getString("accessToken", "").toString(),
                        HmacSha256Util.sign(MMKV.defaultMMKV().getString("accessToken", "").toString())
                    )
                }
                signAdapter.setSignDay(signInfo.signDays)
                tasks.filter { !it.isReceiveStatus }.let { signAdapter.setData(it.toMutableList()) }
            },
            fail = {
                toast(it.message)
            }
        )
    }

    /**
     * Sign-in runs in two stages. The first ad call uses position 4 and type 0. Its callback goes
     * on only if the value it receives still shows position 4 and type 0. Then printShowInfo
     * supplies the ad's ecpm details, adRequest is filled and switched to type 1, and a second
     * call delivers the award that lookVideo shows.
     */
    @SingleClick
    override fun onClick(view: View) {
        // adRequest is one shared, mutable object for every ad flow on this screen. Each flow
        // first resets type to 0 and sets its own adPosition and adPositionData, because a
        // previous flow leaves type at 1 and may leave a different position and task id.
        if (view === tvSign) {
            adRequest.type = 0
            adRequest.adPosition = 4
            adRequest.adPositionData = ""
            openIncentiveVideo(
                callback = {
                    if (it.adPosition == 4 && it.type == 0) {
                        // The reward_media_id string resource must hold a decimal integer, or
                        // toInt() throws. The same block repeats in every flow below, so any
                        // change to it has to be made in each copy.
                        printShowInfo(this@SignInActivity, callback = { ecpm ->
                            adRequest.adCodeId = this@SignInActivity.resources.getString(R.string.reward_media_id).toInt()
                            adRequest.adType = ecpm.adType
                            adRequest.ecpmFee = BigDecimal(ecpm.ecpm)
                            adRequest.finishPlay = ecpm.finishPlay
                            adRequest.type = 1
                            adRequest.sendRewards = ecpm.sendRewards
                            adRequest.adId = ecpm.slotId.toString()
                            adRequest.clickAdInner = ecpm.clickAdInner
                            adRequest.downloadApp = ecpm.downloadApp

                            openIncentiveVideo(callback = {
                                lookVideo(showVideoBasedOnAmount(it))
                            }, params = adRequest)
                        })
                    }
                },
                params = adRequest
            )
        }
    }

    /**
     * Picks which amount to show. The coin amount is used unless it formats to "0", and then the
     * cash amount is used. For example, coin "0" and cash "1.5" give "1.5", while coin "50" gives
     * "50" whatever the cash amount is.
     */
    fun showVideoBasedOnAmount(it:AwardBean):String{
        return (if (it.coinAmount.toPlainStringWithMsg() == "0") it.cashAmount else it.coinAmount).toPlainStringWithMsg()
    }

    /**
     * A "0" amount shows no dialog. The dialog cannot be cancelled by a tap outside or by back, so
     * its two buttons are the only ways out.
     */
    fun lookVideo(coinAmount: String) {
        if (coinAmount == "0") return
        BaseDialog.Builder<BaseDialog.Builder<*>>(this)
            .setContentView(R.layout.look_video_dialog)
            .setAnimStyle(AnimAction.ANIM_SCALE)
            .setCanceledOnTouchOutside(false)
            .setCancelable(false)
            .setText(R.id.textView4, "+$coinAmount")
            .setOnClickListener(R.id.ivClose,
                object : BaseDialog.OnClickListener<TextView> {
                    // Closing first requests an interstitial ad and then reloads the screen data,
                    // so the new sign-in state shows at once.
                    override fun onClick(dialog: BaseDialog?, view: TextView) {
                        loadInterstitialFullAd(this@SignInActivity)
                        onResume()
                        dialog?.dismiss()
                    }
                })
            .setOnClickListener(R.id.textView9,
                object : BaseDialog.OnClickListener<TextView> {
                    // Starts the bonus flow with position 5 and no position data. It follows the
                    // same two-stage pattern as the sign-in, but ends in the receiveAwardDialog
                    // function imported from utils, not in this class's receiveAward. That
                    // function's trailing lambda reloads the screen.
                    override fun onClick(dialog: BaseDialog?, view: TextView) {
                        adRequest.type = 0
                        adRequest.adPosition = 5
                        adRequest.adPositionData = ""
                        openIncentiveVideo(
                            callback = {
                                if (it.adPosition == 5 && it.type == 0) {
                                    printShowInfo(this@SignInActivity, callback = { ecpm ->
                                        adRequest.adCodeId =
                                            this@SignInActivity.resources.getString(R.string.reward_media_id).toInt()
                                        adRequest.adType = ecpm.adType
                                        adRequest.ecpmFee = BigDecimal(ecpm.ecpm)
                                        adRequest.finishPlay = ecpm.finishPlay
                                        adRequest.type = 1
                                        adRequest.sendRewards = ecpm.sendRewards
                                        adRequest.adId = ecpm.slotId.toString()
                                        adRequest.clickAdInner = ecpm.clickAdInner
                                        adRequest.downloadApp = ecpm.downloadApp

                                        openIncentiveVideo(callback = {it1->
                                            receiveAwardDialog(showVideoBasedOnAmount(it1)){
                                                onResume()
                                            }
                                        }, params = adRequest)
                                    })
                                }
                            },
                            params = adRequest
                        )
                        // The dialog closes right after the first ad call starts, without waiting
                        // for its result.
                        dialog?.dismiss()
                    }
                }).show()
    }


    /**
     * Shows an award amount with a single confirm button. On confirm, it posts "is" to the
     * load_interstitials event channel and then closes. Unlike the other result dialogs, it does
     * not reload the screen.
     */
    fun receiveAward(coinAmount: String) {
        BaseDialog.Builder<BaseDialog.Builder<*>>(this)
            .setContentView(R.layout.receive_award_dialog)
            .setAnimStyle(AnimAction.ANIM_IOS)
            .setCanceledOnTouchOutside(false)
            .setCancelable(false)
            .setText(R.id.textView4, "+$coinAmount")
            .setOnClickListener(R.id.textView9, object : BaseDialog.OnClickListener<TextView> {
                override fun onClick(dialog: BaseDialog?, view: TextView) {
                    // Posts on a LiveEventBus channel, so any observer registered for
                    // load_interstitials receives the value.
                    LiveEventBus.get("load_interstitials", String::class.java).post("is")
                    dialog?.dismiss()
                }
            }).show()
    }

    /**
     * Works out the streak days still missing as task days minus signDays. A positive result
     * blocks the claim: it shows a disabled-looking button labeled with the count. Zero or less
     * shows the other background with a fixed label, and allows the claim.
     */
    @SuppressLint("ResourceAsColor")
    fun openRedReward(signTaskBean: SignTaskBean) {
        val regex = "^\\d".toRegex()
        // True only for task id 4. That task shows the fixed text "1088" instead of its reward
        // content, and makes textView10 visible.
        val isPlainNumber = (if (signTaskBean.id == 4) true else false)
        // Example: a 7-day task with signDays 3 gives 4, so the label becomes the
        // continuous_sign_reward text formatted with "4". With signDays 7 or more, the fixed label
        // is used.
        val canGetText = if (signTaskBean.days - signInfo.signDays > 0) {
            String.format(
                this.resources.getString(R.string.continuous_sign_reward),
                "${signTaskBean.days - signInfo.signDays}"
            )
        } else {
            "看视频领取"
        }
        // String.replace removes every occurrence of the final character from rewardContent, not
        // only the last one. For example, "100g" becomes "100", and "1g0g" becomes "10".
        BaseDialog.Builder<BaseDialog.Builder<*>>(this)
            .setContentView(R.layout.check_dialog)
            .setAnimStyle(AnimAction.ANIM_SCALE)
            .setCanceledOnTouchOutside(false)
            .setCancelable(false)
            // strips the trailing unit character from the reward text
            .setText(R.id.textView4,
                if (!isPlainNumber) signTaskBean.rewardContent.replace(
                    signTaskBean.rewardContent.substring(signTaskBean.rewardContent.length - 1),
                    ""
                )
                else "1088"
            )
            .setBackground(
                R.id.textView9,
                if (signTaskBean.days - signInfo.signDays > 0) R.mipmap.icon_get_dis_select_no else R.mipmap.icon_get_nor
            )
            .setText(R.id.textView9, canGetText)
            .setText(R.id.textView7, "${signTaskBean.taskName}可得")
            .setVisibility(R.id.textView10, if (!isPlainNumber) View.GONE else View.VISIBLE)
            .setOnClickListener(R.id.ivClose,
                object : BaseDialog.OnClickListener<ImageView> {
                    override fun onClick(dialog: BaseDialog?, view: ImageView) {
                        dialog?.dismiss()
                    }
                })
            .setOnClickListener(R.id.textView9,
                object : BaseDialog.OnClickListener<TextView> {
                    override fun onClick(dialog: BaseDialog?, view: TextView) {
                        // Recomputed when the button is tapped, from the signInfo held at that
                        // moment. If a reload finished while the dialog was open, the result can
                        // differ from the label.
                        if (signTaskBean.days - signInfo.signDays > 0) {
                            ToastUtils.show("您仍需签到${signTaskBean.days - signInfo.signDays}天")
                        } else {
                            // The task id goes into adPositionData as JSON. For example, id 2 is
                            // sent as {"id":"2"} at position 9, which ties the ad to the task
                            // being claimed.
                            val map = hashMapOf(
                                "id" to signTaskBean.id.toString()
                            )
                            adRequest.type = 0
                            // Set before adPosition and before the ad starts, so every field of
                            // the first-stage request belongs to this task.
                            adRequest.adPositionData = Gson().toJson(map)
                            adRequest.adPosition = 9
                            openIncentiveVideo(
                                callback = {
                                    if (it.adPosition == 9 && it.type == 0) {
                                        printShowInfo(this@SignInActivity, callback = { ecpm ->
                                            adRequest.adCodeId = this@SignInActivity.resources.getString(R.string.reward_media_id).toInt()
                                            adRequest.adType = ecpm.adType
                                            adRequest.ecpmFee = BigDecimal(ecpm.ecpm)
                                            adRequest.finishPlay = ecpm.finishPlay
                                            adRequest.type = 1
                                            adRequest.sendRewards = ecpm.sendRewards
                                            adRequest.adId = ecpm.slotId.toString()
                                            adRequest.clickAdInner = ecpm.clickAdInner
                                            adRequest.downloadApp = ecpm.downloadApp

                                            openIncentiveVideo(callback = {
                                                continuousSignAward(coinAmount = showVideoBasedOnAmount(it))
                                            }, params = adRequest)
                                        })
                                    }
                                },
                                params = adRequest
                            )
                            // Only the claim branch closes the dialog. While days are still
                            // missing, the dialog stays open after the toast.
                            dialog?.dismiss()
                        }
                    }
                })
            .show()
    }

    /**
     * Ends the task-claim flow. A "0" amount shows nothing and does not reload the screen. The
     * dialog's three buttons all do the same thing: request an interstitial, reload the data, and
     * close.
     */
    fun continuousSignAward(coinAmount: String) {
        if (coinAmount == "0") return
        BaseDialog.Builder<BaseDialog.Builder<*>>(this)
            .setContentView(R.layout.dialog_continuous_sign_reward)
            .setAnimStyle(AnimAction.ANIM_IOS)
            .setCanceledOnTouchOutside(false)
            .setText(R.id.tvAmount, coinAmount)
            .setCancelable(false)
            .setOnClickListener(R.id.tvConfirm,
                object : BaseDialog.OnClickListener<TextView> {
                    // The reload comes before dismiss. The claimed task then drops out of the
                    // list, because received tasks are filtered out in onResume.
                    override fun onClick(dialog: BaseDialog?, view: TextView) {
                        loadInterstitialFullAd(this@SignInActivity)
                        onResume()
                        dialog?.dismiss()
                    }
                })
            .setOnClickListener(R.id.tvCancel,
                object : BaseDialog.OnClickListener<TextView> {
                    override fun onClick(dialog: BaseDialog?, view: TextView) {
                        loadInterstitialFullAd(this@SignInActivity)
                        onResume()
                        dialog?.dismiss()
                    }
                })
            .setOnClickListener(R.id.ivClose,
                object : BaseDialog.OnClickListener<ImageView> {
                    override fun onClick(dialog: BaseDialog?, view: ImageView) {
                        loadInterstitialFullAd(this@SignInActivity)
                        onResume()
                        dialog?.dismiss()
                    }
                })
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Shows a streak dialog. Unlike the others, it can be dismissed by a tap outside or by back.
     * Its OK button starts the same position-4 sign-in flow as the sign button, which ends in
     * lookVideo.
     */
    fun continuousCheck() {
        BaseDialog.Builder<BaseDialog.Builder<*>>(this)
            .setContentView(R.layout.sign_day_dialog)
            .setAnimStyle(AnimAction.ANIM_IOS)
            .setCanceledOnTouchOutside(true)
            .setCancelable(true)
            .setOnClickListener(
                R.id.btn_dialog_custom_ok,
                object : BaseDialog.OnClickListener<RelativeLayout> {
                    override fun onClick(dialog: BaseDialog?, view: RelativeLayout) {
                        // The reset is needed because an earlier flow may have left type 1,
                        // position 5 or 9, or a task id in the shared adRequest.
                        adRequest.type = 0
                        adRequest.adPosition = 4
                        adRequest.adPositionData = ""
                        openIncentiveVideo(
                            callback = {
                                if (it.adPosition == 4 && it.type == 0) {
                                    printShowInfo(this@SignInActivity, callback = { ecpm ->
                                        adRequest.adCodeId =
                                            this@SignInActivity.resources.getString(R.string.reward_media_id).toInt()
                                        adRequest.adType = ecpm.adType
                                        adRequest.ecpmFee = BigDecimal(ecpm.ecpm)
                                        adRequest.finishPlay = ecpm.finishPlay
                                        adRequest.type = 1
                                        adRequest.sendRewards = ecpm.sendRewards
                                        adRequest.adId = ecpm.slotId.toString()
                                        adRequest.clickAdInner = ecpm.clickAdInner
                                        adRequest.downloadApp = ecpm.downloadApp

                                        openIncentiveVideo(callback = { it1 ->
                                            lookVideo(showVideoBasedOnAmount(it1))
                                        }, params = adRequest)
                                    })
                                }
                            }, params = adRequest
                        )
                        // Like the other flows, this closes the dialog as soon as the first ad
                        // call starts.
                        dialog?.dismiss()
                    }
                })
            .setOnClickListener(R.id.iv_icon_close,
                object : BaseDialog.OnClickListener<ImageView> {
                    override fun onClick(dialog: BaseDialog?, view: ImageView) {
                        dialog?.dismiss()
                    }
                })
            .show()
    }

}
