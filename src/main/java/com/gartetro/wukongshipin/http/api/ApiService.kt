/*
 * Declares the backend endpoints as Retrofit suspend methods. Each is a POST whose parameters
 * become form fields and whose JSON reply Gson parses into the app's Response wrapper around a
 * bean. RetrofitManager.getService creates the implementation, so every call passes through its
 * logging, public and error interceptors. Most calls carry the caller's accessToken, and several
 * add a sign and a bizContent string that the caller must prepare. The withdrawal, daily-reward
 * and start-log calls instead fill a block of device and environment fields through default
 * arguments, which Kotlin evaluates again on every call.
 */
package com.gartetro.wukongshipin.http.api

import com.blankj.utilcode.util.AppUtils
import com.hjq.base.BaseBean
import com.hjq.umeng.UmengClient
import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.app.AppApplication
import com.gartetro.wukongshipin.bean.AmountBean
import com.gartetro.wukongshipin.bean.AwardBean
import com.gartetro.wukongshipin.bean.CheckBean
import com.gartetro.wukongshipin.bean.EnvelopeBean
import com.gartetro.wukongshipin.bean.EpisodeBean
import com.gartetro.wukongshipin.bean.Response
import com.gartetro.wukongshipin.bean.RewardBean
import com.gartetro.wukongshipin.bean.SearchBean
import com.gartetro.wukongshipin.bean.SignInBean
import com.gartetro.wukongshipin.bean.SignTaskBean
import com.gartetro.wukongshipin.bean.TaskInfoBean
import com.gartetro.wukongshipin.bean.UserBalanceBean
import com.gartetro.wukongshipin.bean.UserInfoMsfBean
import com.gartetro.wukongshipin.bean.UserStatusBean
import com.gartetro.wukongshipin.bean.UserTaskRate
import com.gartetro.wukongshipin.bean.VersionBean
import com.gartetro.wukongshipin.bean.WithdrawRequest
import com.gartetro.wukongshipin.bean.WithdrawalListBean
import com.gartetro.wukongshipin.other.AppConfig
import com.gartetro.wukongshipin.utils.AppInfoUtils
import com.gartetro.wukongshipin.utils.AppSigning
import com.gartetro.wukongshipin.utils.NetworkUtils
import com.gartetro.wukongshipin.utils.getNetworkType
import java.util.UUID
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiService {
    /**
     * 获取奖励状态
     */
    @FormUrlEncoded
    @POST("/wukong/day/bonus/info")
    suspend fun getTaskInfo(@Field("accessToken") accessToken: String?): Response<TaskInfoBean>

    /**
     * 获取用户任务奖励状态
     */
    @FormUrlEncoded
    @POST("/wukong/user/task/rate/getUserTaskRate")
    suspend fun getUserTaskRate(@Field("accessToken") accessToken: String?): Response<UserTaskRate>

    /**
     * 上报观看时长
     */
    @FormUrlEncoded
    @POST("/wukong/user/task/rate/watchDuration")
    suspend fun watchDuration(
        @Field("accessToken") accessToken: String?,
        @Field("type") type: Int,
        @Field("duration") duration: Long
    ): Response<UserTaskRate>

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("/wukong/user/info")
    suspend fun getUserInfo(@Field("accessToken") accessToken: String?): Response<UserInfoMsfBean>

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("/wukong/login/wxLogin")
    suspend fun wxLogin(
        @Field("accessToken") accessToken: String?,
        @Field("sign") sign: String,
        @Field("bizContent") bizContent: String
    ): Response<UserStatusBean>

    /**
     * 获取奖励状态
     */
    @FormUrlEncoded
    @POST("/wukong/user/ten/min")
    suspend fun tenMin(@Field("accessToken") accessToken: String?): Response<EnvelopeBean>

    /**
     * 上报观看时长
     */
    @FormUrlEncoded
    @POST("/wukong/day/bonus/videoDuration")
    suspend fun videoDuration(
        @Field("accessToken") accessToken: String?,
        @Field("duration") duration: Long
    ): Response<UserTaskRate>

    /**
     * 领取奖励
     */
    @FormUrlEncoded
    @POST("/wukong/user/task/rate/receiveReward")
    suspend fun receiveReward(
        @Field("accessToken") accessToken: String?,
        @Field("type") type: Int,
    ): Response<UserTaskRate>

    /**
     * 获取奖励状态
     */
    @FormUrlEncoded
    @POST("/wukong/video/red/envelope/info")
    suspend fun envelopeInfo(@Field("accessToken") accessToken: String?): Response<EnvelopeBean>

    /**
     * 番剧信息
     */
    @FormUrlEncoded
    @POST("/wukong/video/info")
    suspend fun videoInfo(
        @Field("accessToken") accessToken: String?,
        @Field("videoId") videoId: Long
    ): Response<EpisodeBean>

    /**
     * Reads the wallet balance; unlike the bizContent calls, it sends only the token and the
     * caller's sign.
     */
    @FormUrlEncoded
    @POST("/wukong/wallet/balance")
    suspend fun getWalletBalance(
        @Field("accessToken") accessToken: String?,
        @Field("sign") sign: String
    ): Response<UserBalanceBean>

    /**
     * Pages through past withdrawals; a null pageNum or pageSize is left out of the form, and the
     * reply data is parsed as a list rather than a single bean.
     */
    @FormUrlEncoded
    @POST("/wukong/withdraw/list")
    suspend fun getWithdrawList(
        @Field("accessToken") accessToken: String?,
        @Field("pageNum") pageNum: Int?,
        @Field("pageSize") pageSize: Int?
    ): Response<List<WithdrawalListBean>>

    /**
     * Fetches the withdrawal pop-up list; each item is parsed only as BaseBean, so Gson skips any
     * JSON properties that type has no field for.
     */
    @FormUrlEncoded
    @POST("/wukong/withdraw/pop/list")
    suspend fun getNoticessList(
        @Field("accessToken") accessToken: String?
    ): Response<List<BaseBean>>


    /**
     * 提现
     */
    @POST("/wukong/withdraw")
    suspend fun getWithdraw(@Body request: WithdrawRequest): Response<Any>

    /**
     * Form-encoded overload of the withdrawal call above, on the same path; Kotlin picks it when
     * given a token and amountId instead of a WithdrawRequest. Every default is computed on the
     * caller's side at each call: deviceNo is a fresh random UUID each time, reqTimeL is the
     * current epoch time in milliseconds, and each flag is sent as 1 for true and 0 for false. If
     * MMKV holds no appInfoList, decodeString returns null and toString turns it into the text
     * null, which the server then receives. A null amountId is omitted.
     */
    @FormUrlEncoded
    @POST("/wukong/withdraw")
    suspend fun getWithdraw(
        @Field("accessToken") accessToken: String?,
        @Field("amountId") amountId: Int?,
        @Field("appList") appList: String = MMKV.defaultMMKV().decodeString("appInfoList", null)
            .toString(),
        @Field("appVersion") appVersion: String = AppUtils.getAppVersionName(),
        @Field("channel") channel: String = AppInfoUtils.getChannel(),
        @Field("deviceNo") deviceNo: String = UUID.randomUUID().toString(),
        @Field("isCharge") isCharge: Int = if (AppInfoUtils.isCharge(AppApplication.appContext)) 1 else 0,
        @Field("isDebug") isDebug: Int = if (AppConfig.isDebug) 1 else 0,
        @Field("isRoot") isRoot: Int = if (AppInfoUtils.isRoot()) 1 else 0,
        @Field("isVpn") isVpn: Int = if (AppInfoUtils.isVpnConnected(AppApplication.appContext)) 1 else 0,
        @Field("networkId") networkId: String = NetworkUtils.getSSID(),
        @Field("networkStatus") networkStatus: String = AppInfoUtils.getNetWorkClass(AppApplication.appContext),
        @Field("oaid") oaid: String = UmengClient.deviceOaid.toString(),
        @Field("phoneModel") phoneModel: String = AppInfoUtils.getDeviceModel(),
        @Field("reqTimeL") reqTimeL: Long = System.currentTimeMillis(),
        @Field("simNum") simNum: Int = AppInfoUtils.getSimCardCount(AppApplication.appContext),
    ): Response<Any>

    /**
     * 版本更新
     */
    @FormUrlEncoded
    @POST("/wukong/version/update")
    suspend fun appVersionUpdate(@Field("sign") sign: String): Response<VersionBean>

    /**
     * 删除账号
     */
    @FormUrlEncoded
    @POST("/wukong/user/delete/account")
    suspend fun deleteAccount(@Field("accessToken") accessToken: String?): Response<UserInfoMsfBean>

    /**
     * 领取奖励
     */
    @FormUrlEncoded
    @POST("/wukong/day/bonus/receiveReward")
    suspend fun getReceiveReward(
        @Field("accessToken") accessToken: String?,
        @Field("type") type: Int?,
        @Field("appList") appList: String = MMKV.defaultMMKV().decodeString("appInfoList", null)
            .toString(),
        @Field("appVersion") appVersion: String = AppUtils.getAppVersionName(),
        @Field("channel") channel: String = AppInfoUtils.getChannel(),
        @Field("deviceNo") deviceNo: String = UUID.randomUUID().toString(),
        @Field("isCharge") isCharge: Int = if (AppInfoUtils.isCharge(AppApplication.appContext)) 1 else 0,
        @Field("isDebug") isDebug: Int = if (AppConfig.isDebug) 1 else 0,
        @Field("isRoot") isRoot: Int = if (AppInfoUtils.isRoot()) 1 else 0,
        @Field("isVpn") isVpn: Int = if (AppInfoUtils.isVpnConnected(AppApplication.appContext)) 1 else 0,
        @Field("networkId") networkId: String = NetworkUtils.getSSID(),
        @Field("networkStatus") networkStatus: String = AppInfoUtils.getNetWorkClass(AppApplication.appContext),
        @Field("oaid") oaid: String = UmengClient.deviceOaid.toString(),
        @Field("phoneModel") phoneModel: String = AppInfoUtils.getDeviceModel(),
        @Field("reqTimeL") reqTimeL: Long = System.currentTimeMillis(),
        @Field("simNum") simNum: Int = AppInfoUtils.getSimCardCount(AppApplication.appContext),
    ): Response<RewardBean>

    /**
     * Reports an app start without login: it sends no accessToken, and every parameter has a
     * default, so callers can invoke it with no arguments. It differs from the reward and
     * withdrawal calls in two fields. deviceNo comes from AppSigning.getAndroidId instead of a
     * random UUID, and networkStatus comes from getNetworkType rather than
     * AppInfoUtils.getNetWorkClass. The reply is read as a VersionBean.
     */
    @FormUrlEncoded
    @POST("/wukong/login/saveStartLog")
    suspend fun saveStartLog(
        @Field("appList") appList: String = MMKV.defaultMMKV().decodeString("appInfoList", null)
            .toString(),
        @Field("appVersion") appVersion: String = AppUtils.getAppVersionName(),
        @Field("channel") channel: String = AppInfoUtils.getChannel(),
        @Field("deviceNo") deviceNo: String = AppSigning.getAndroidId(AppApplication.appContext)
            .toString(),
        @Field("isCharge") isCharge: Int = if (AppInfoUtils.isCharge(AppApplication.appContext)) 1 else 0,
        @Field("isDebug") isDebug: Int = if (AppConfig.isDebug) 1 else 0,
        @Field("isRoot") isRoot: Int = if (AppInfoUtils.isRoot()) 1 else 0,
        @Field("isVpn") isVpn: Int = if (AppInfoUtils.isVpnConnected(AppApplication.appContext)) 1 else 0,
        @Field("networkId") networkId: String = NetworkUtils.getSSID(),
        @Field("networkStatus") networkStatus: String = getNetworkType(AppApplication.appContext),
        @Field("oaid") oaid: String = UmengClient.deviceOaid.toString(),
        @Field("phoneModel") phoneModel: String = AppInfoUtils.getDeviceModel(),
        @Field("reqTimeL") reqTimeL: Long = System.currentTimeMillis(),
        @Field("simNum") simNum: Int = AppInfoUtils.getSimCardCount(AppApplication.appContext)
    ): Response<VersionBean>

    /**
     * 保存红包广告回调
     */
    @FormUrlEncoded
    @POST("/wukong/ad/saveAdLog")
    suspend fun saveAdLog(
        @Field("accessToken") accessToken: String?,
        @Field("sign") sign: String,
        @Field("bizContent") bizContent: String
    ): Response<AwardBean>

    /**
     * 验证Ip
     */
    @FormUrlEncoded
    @POST("/wukong/login/ipCheck")
    suspend fun ipCheck(
        @Field("accessToken") accessToken: String?,
        @Field("sign") sign: String,
        @Field("bizContent") bizContent: String?
    ): Response<CheckBean>

    /**
     * 签到列表
     */
    @FormUrlEncoded
    @POST("/wukong/user/sign/task/info")
    suspend fun signTaskInfo(
        @Field("accessToken") accessToken: String?,
        @Field("sign") sign: String
    ): Response<List<SignTaskBean>>

    /**
     * Submits a sign-in with the same token, sign and bizContent triple that wxLogin uses, and its
     * reply is likewise parsed as a UserStatusBean.
     */
    @FormUrlEncoded
    @POST("/wukong/user/sign")
    suspend fun sign(
        @Field("accessToken") accessToken: String?,
        @Field("sign") sign: String,
        @Field("bizContent") bizContent: String
    ): Response<UserStatusBean>

    /**
     * Reads sign-in state with only the token; the sign task list comes from signTaskInfo instead.
     */
    @FormUrlEncoded
    @POST("/wukong/user/sign/info")
    suspend fun info(@Field("accessToken") accessToken: String?): Response<SignInBean>

    /**
     * Fetches hot searches with no token; sign is nullable, and when it is null the request body
     * carries no fields at all.
     */
    @FormUrlEncoded
    @POST("/wukong/hot/search")
    suspend fun search(
        @Field("sign") sign: String?,
    ): Response<List<SearchBean>>

    /**
     * 提现金额
     */
    @FormUrlEncoded
    @POST("/wukong/withdraw/amount")
    suspend fun getAmount(
        @Field("accessToken") accessToken: String?
    ): Response<AmountBean>


}
