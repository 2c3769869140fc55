/*
 * Holds per-video episode access data, which Gson maps through the SerializedName keys; the
 * unlocked-episode list can be reassigned after creation.
 */
package com.gartetro.wukongshipin.bean

import com.google.gson.annotations.SerializedName

data class EpisodeBean(
    /**
     * 免费集数
     */
    @SerializedName("freeEpisodesNumber")
    val freeEpisodesNumber: Int,

    /**
     * 已解锁集数
     */
    @SerializedName("unlockEpisode")
    var unlockEpisode: List<Int>,

    /**
     * 短剧ID
     */
    @SerializedName("videoId")
    val videoId: String
)
