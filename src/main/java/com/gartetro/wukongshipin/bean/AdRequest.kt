package com.gartetro.wukongshipin.bean

import com.blankj.utilcode.util.AppUtils
import com.hjq.umeng.UmengClient
import com.tencent.mmkv.MMKV
import com.gartetro.wukongshipin.app.AppApplication
import com.gartetro.wukongshipin.other.AppConfig
import com.gartetro.wukongshipin.utils.AppInfoUtils
import com.gartetro.wukongshipin.utils.NetworkUtils
import java.math.BigDecimal
import java.util.UUID

// 广告表
data class AdRequest(
    //广告id
    var adId: String = "0",

    //0未上传,1位置上传成功,2数据拼接上传成功,3请求回复数据获取失败 4获取成功
    var sendRewards: Int = 0,

    //类型 1 激励视频 禁止乱传
    var type: Int,

    // 广告类型：1开屏,2Banner,3信息流,4插屏,5全屏,6抽屉,7激励视频,8测链全屏,9测链激励,10启动页插屏,11退出插屏
    var adCodeId: Int = 0,

    //广告的来源平台 1穿山甲
    var adPlatform: Int = 1,

    //1是论坛 2详情 3是back后台 4消息页
    var adPosition: Int = 0,

    //广告类型 1激励视频  2看视频 3 充电 4领币中心
    var adType: Int = 1,

    //0否,1是  视频是否 点击进入详情页面
    var clickAdInner: Int = 0,

    //预估收益 上传请为分
    var ecpmFee: BigDecimal = BigDecimal.ZERO,

    //0未完成 1观看完整个视频
    var finishPlay: Int = 0,

    //请求时长
    var loadConsumeTime: Long = 0,

    //0未查看,1查看
    var charGing: Int = 0,

    //查报告的租赁id
    var adPositionData: String = "",

    //0 未下载 1下载   0未启动app，1启动app成功，2启动app失败
    var downloadApp: Int = 0,

    //获取手机所有APP列表
    val appList: String = MMKV.defaultMMKV().decodeString("appInfoList", null).toString(),

    //App版本
    val appVersion: String = AppUtils.getAppVersionName(),

    //App渠道
    val channel: String = AppInfoUtils.getChannel(),

    //device_no
    val deviceNo: String = UUID.randomUUID().toString(),

    //是否充电状态 1是 0否
    val isCharge: Int = if (AppInfoUtils.isCharge(AppApplication.getAppContext())) 1 else 0,

    //是否debug： 1 是 0 否
    val isDebug: Int = if (AppConfig.isDebug()) 1 else 0,

    // 是否root 1 是 0 否
    val isRoot: Int = if (AppInfoUtils.isRoot() == true) 1 else 0,

    //是否vpn代理 1 是 0 否
    val isVpn: Int = if (AppInfoUtils.isVpnConnected(AppApplication.getAppContext())) 1 else 0,

    //网络wifi_id
    val networkId: String = NetworkUtils.getSSID(),

    //网络状态
    val networkStatus: String = AppInfoUtils.getNetWorkClass(AppApplication.getAppContext()),

    //oaid
    val oaid: String = UmengClient.getDeviceOaid().toString(),

    //手机型号
    val phoneModel: String = AppInfoUtils.getDeviceModel(),

    //sim卡数量
    val simNum: Int = AppInfoUtils.getSimCardCount(AppApplication.getAppContext()),

    //0失败1成功,广告数据请求结果
    var reqResult: Int = 1,

    //广告请求时间
    var reqTimeL: Long = System.currentTimeMillis(),

    //后端返回的id，用于分天上报
    var adLogId: Long = 0
)
