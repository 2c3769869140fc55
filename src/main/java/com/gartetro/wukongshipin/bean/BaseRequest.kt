/*
 * Gathers the common device and app fields sent with requests, and every field is filled from a
 * default computed when the object is created.
 */
package com.gartetro.wukongshipin.bean

import com.blankj.utilcode.util.AppUtils
import com.hjq.umeng.UmengClient
import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.app.AppApplication
import com.gartetro.wukongshipin.other.AppConfig
import com.gartetro.wukongshipin.utils.AppInfoUtils
import com.gartetro.wukongshipin.utils.NetworkUtils
import java.util.UUID
import retrofit2.http.Field

/**
 * Defaults run again on each construction, so each instance reads the current device and network
 * state and gets a new random deviceNo, which therefore differs between instances. Boolean checks
 * are turned into 1 or 0. Several defaults read AppApplication's context, so the application must
 * be set up before this is constructed.
 */
data class BaseRequest(
    @Field("appList") val appList: String = MMKV.defaultMMKV().decodeString("appInfoList", null).toString(),
    @Field("appVersion") val appVersion: String = AppUtils.getAppVersionName(),
    @Field("channel") val channel: String = AppInfoUtils.getChannel(),
    @Field("deviceNo") val deviceNo: String = UUID.randomUUID().toString(),
    @Field("isCharge") val isCharge: Int =
        if (AppInfoUtils.isCharge(AppApplication.getAppContext())) 1 else 0,
    @Field("isDebug") val isDebug: Int =
        if (AppConfig.isDebug()) 1 else 0,
    @Field("isRoot") val isRoot: Int =
        if (AppInfoUtils.isRoot()) 1 else 0,
    @Field("isVpn") val isVpn: Int =
        if (AppInfoUtils.isVpnConnected(AppApplication.getAppContext())) 1 else 0,
    @Field("networkId") val networkId: String = NetworkUtils.getSSID(),
    @Field("networkStatus") val networkStatus: String = AppInfoUtils.getNetWorkClass(
        AppApplication.getAppContext()
    ),
    @Field("oaid") val oaid: String = UmengClient.getDeviceOaid().toString(),
    @Field("phoneModel") val phoneModel: String = AppInfoUtils.getDeviceModel(),
    @Field("simNum") val simNum: Int = AppInfoUtils.getSimCardCount(
        AppApplication
            .getAppContext()
    )

)
