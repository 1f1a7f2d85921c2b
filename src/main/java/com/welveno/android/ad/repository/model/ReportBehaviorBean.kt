/*
 * Holds report-behavior settings that Gson fills from the JSON keys named in @SerializedName, then
 * copies into ReportBehaviorCache through save(). Every parameter has a default, so Kotlin
 * generates a no-argument constructor. A key missing from the JSON then keeps its default: 1 for
 * activatePlan and 0 for every other field.
 */
package com.welveno.android.ad.repository.model

import androidx.annotation.Keep
import com.welveno.android.ad.repository.localcache.ReportBehaviorCache
import com.google.gson.annotations.SerializedName

@Keep
data class ReportBehaviorBean(
    @SerializedName("cpmComplete")
    var cpmComplete: Int = 0,
    @SerializedName("activatePlan")
    var activatePlan: Int = 1,
    @SerializedName("delayActivateCpm")
    var delayActivateCpm: Int = 0,
    @SerializedName("lowSplashCpmFilter")
    var lowSplashCpmFilter: Int = 0,
    @SerializedName("topAdCount")
    var topAdCount: Int = 0,
    @SerializedName("adValueCount")
    var adValueCount: Int = 0,
    @SerializedName("splashCpmValue")
    var splashCpmValue: Int = 0,
    @SerializedName("videoCpmValue")
    var videoCpmValue: Int = 0,
    @SerializedName("insertCpmValue")
    var insertCpmValue: Int = 0,
    @SerializedName("feedCpmValue")
    var feedCpmValue: Int = 0
) {
    /**
     * Copies all ten fields into ReportBehaviorCache one at a time. Later changes to the bean
     * reach the cache only when save() runs again.
     */
    fun save() {
        ReportBehaviorCache.cpmComplete = cpmComplete
        ReportBehaviorCache.activatePlan = activatePlan
        ReportBehaviorCache.delayActivateCpm = delayActivateCpm
        ReportBehaviorCache.lowSplashCpmFilter = lowSplashCpmFilter
        ReportBehaviorCache.topAdCount = topAdCount
        ReportBehaviorCache.adValueCount = adValueCount
        ReportBehaviorCache.splashCpmValue = splashCpmValue
        ReportBehaviorCache.videoCpmValue = videoCpmValue
        ReportBehaviorCache.insertCpmValue = insertCpmValue
        ReportBehaviorCache.feedCpmValue = feedCpmValue
    }
}
