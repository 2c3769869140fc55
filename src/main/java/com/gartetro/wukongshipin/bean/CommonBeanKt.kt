/*
 * Defines shared integer codes for ad types, reward and unlock tasks, and red packet kinds, which
 * Java code reaches through the CommonBeanKt class. Values repeat, for example 4 and 8 each name
 * two constants, so a code only has meaning alongside the field it is compared with.
 */
@file:JvmName("CommonBeanKt")

package com.gartetro.wukongshipin.bean

/**
 * 阅读页面激励视频
 */
const val REWARD_AD = 1

/**
 * 阅读页面插屏广告
 */
const val INTERSTITIAL_AD = 2

/**
 * 阅读页面信息流广告
 */
const val NATIVE_AD = 3

/**
 * 开屏广告
 */
const val SPLASH_AD = 4

/**
 * 签到双倍
 */
const val SIGN_IN_DOUBLE = 5

/**
 * Unlike the other codes, this one is negative.
 */
const val THEATRE_TISERT = -1

/**
 * 看激励视频签到双倍
 */
const val SIGN_IN_REWARD_VIDEO = 4

/**
 * 解锁短剧
 */
const val UNLOCK_SHORT_DRAMA = 6

/**
 * 解锁短剧推荐位
 */
const val UNLOCK_SHORT_DRAMA_RECOMMEND = 7

/**
 * 解锁短剧推荐页
 */
const val UNLOCK_SHORT_DRAMA_RECOMMEND_PAGE = 8

/**
 * 持续签到
 */
const val EARN_MONEY_CONTINUOUS_SIGN_IN = 9

/**
 * 奖励激励视频
 */
const val EARN_MONEY_REWARD_VIDEO = 13

/**
 * 推荐位解锁
 */
const val UNLOCK_RECOMMEND_PAGE = 8

/**
 * 提现视频
 */
const val TASK_VIDEO_ON_WITHDRAWAL = 20


/**
 * 普通红包
 */
const val THEATRE_RED_PACKET =1

/**
 * 广告来源的红包双倍
 */
const val THEATRE_RED_PACKET_BOUBLE =2

/**
 * 广告来原的红包10个
 */
const val THEATRE_RED_PACKET_10 =3
