/*
 * Holds per-user task targets, completion counts and cash balances, pairing finish-prefixed
 * required counts with receive-prefixed done counts as the field comments describe.
 */
package com.gartetro.wukongshipin.bean

import java.math.BigDecimal

/**
 * Only remainRate and receiveRate have default values, so every other argument must be passed when
 * constructing this in Kotlin.
 */
data class UserTaskRate(
    val finishDayBonus: Int, //每日任务 （开宝箱任务）规定个数
    val finishInformation: Int,//（阅读文章任务）规定个数
    val finishSignDay: Int,
    val finishTask: Int, //任务完成情况
    val finishVideo: Int, //（看视频赚钱任务)规定个数
    val informationDuration: Int,
    val rate: Int,
    val receiveReward: Int, //领取红包完成情况
    val remainRate: BigDecimal  = BigDecimal("0"),// 可提现现金
    val taskTimes: Int, //任务次数
    val videoDuration: Int,
    val receiveRate: BigDecimal  = BigDecimal("0"),// 可转账的现金
    val receiveDayBonus: Int,// 每日任务 （开宝箱任务）完成个数
    val receiveInformation: Int,//（阅读文章任务）完成此次数
    val receiveSign: Int,
    val receiveVideo: Int,//看视频赚钱任务任务完成次数
    val currentSignDays : Int,   //当前签到次数
    val finishDayBonusTimes : Int
)
