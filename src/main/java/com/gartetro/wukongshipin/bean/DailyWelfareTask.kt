package com.gartetro.wukongshipin.bean

// A row of the daily welfare list; type 1 ads, 2 minutes watched, 3 episodes unlocked; state 0 todo, 1 claimable, 2 done.
data class DailyWelfareTask(
    val name: String,
    val describe: String,
    var schedule: Int,
    val maxSchedule: Int,
    val type: Int,
    val money: String,
    var state: Int = 0
)
