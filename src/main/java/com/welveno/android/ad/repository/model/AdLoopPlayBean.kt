/*
 * Carries the rotation strategy strings for four ad kinds, which Gson maps from the listed JSON
 * keys, and save pushes each one into AdLoopPlayCache.
 */
package com.welveno.android.ad.repository.model

import androidx.annotation.Keep

import com.welveno.android.ad.repository.localcache.AdLoopPlayCache
import com.google.gson.annotations.SerializedName

/**
 *
 *@description    广告开屏页 视频与信息流 轮播 策略
 *
 **/
@Keep
data class AdLoopPlayBean(
    @SerializedName("videoLoopPlay")
    var videoLoopPlay: String = "",

    @SerializedName("feedLoopPlay")
    var feedLoopPlay: String = "",

    @SerializedName("splashLoopPlay")
    var splashLoopPlay: String = "",

    @SerializedName("insertLoopPlay")
    var insertLoopPlay: String = ""
) {

    /**
     * Each field is handled on its own, so a blank feed value still leaves a given videoLoopPlay
     * intact, and non-empty strings are stored unchanged with no format check.
     */
    fun save() {

        // empty values fall back to "101001"
        if (videoLoopPlay.isEmpty()) {
            AdLoopPlayCache.videoLoopPlay = "101001"
        } else {
            AdLoopPlayCache.videoLoopPlay = videoLoopPlay
        }
        if (feedLoopPlay.isEmpty()) {
            AdLoopPlayCache.feedLoopPlay = "101001"
        } else {
            AdLoopPlayCache.feedLoopPlay = feedLoopPlay
        }
        if (splashLoopPlay.isEmpty()) {
            AdLoopPlayCache.splashLoopPlay = "101001"
        } else {
            AdLoopPlayCache.splashLoopPlay = splashLoopPlay
        }
        // Insert uses the same fallback as the other three kinds.
        if (insertLoopPlay.isEmpty()) {
            AdLoopPlayCache.insertLoopPlay = "101001"
        } else {
            AdLoopPlayCache.insertLoopPlay = insertLoopPlay
        }

    }
}
