package com.gartetro.wukongshipin.utils

/**
 * Flag fields use 0 for no and 1 for yes.
 */
data class AdData(
    val adType: Int = 1,
    val ecpm: String,
    val slotId: String,
    val finishPlay: Int, //是否完成播放：0，未完成，1，完成
    val sendRewards: Int, //是否已发放：0，未发放，1，已发放
    val mStartTimeStamp: Long, //开始播放时间
    val clickAdInner: Int = 0,//点击广告区域：1 点击 0 未点击
    val downloadApp: Int = 0,//下载 是1，不是 0
)
