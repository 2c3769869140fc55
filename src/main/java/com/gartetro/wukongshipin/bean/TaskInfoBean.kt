/*
 * Read-only snapshot of task counters and reward-claim values for several unlock thresholds; every
 * field is an Int with no default, so all must be supplied.
 */
package com.gartetro.wukongshipin.bean

data class TaskInfoBean(
    val adTimes: Int,
    val finishAd: Int,
    val receiveAdReward: Int,
    val receiveUnlockEightyReward: Int,
    val receiveUnlockFifteenReward: Int,
    val receiveUnlockFiftyReward: Int,
    val receiveUnlockFiveReward: Int,
    val receiveUnlockThirtyReward: Int,
    val receiveVideoReward: Int,
    val unlockVideoNum: Int,
    val videoDuration: Int
)
