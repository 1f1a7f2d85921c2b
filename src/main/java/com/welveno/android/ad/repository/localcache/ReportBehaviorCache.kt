/*
 * Keeps integer settings that control activation reporting in a lazily created cache named
 * "reportBehavior". Each property is stored through an intCache delegate, and only the library may
 * set it. canReportActive weighs these settings against counters in AdLocalCache to decide whether
 * an activation report may go out, and dump prints all the settings as name:value pairs.
 */
package com.welveno.android.ad.repository.localcache

import androidx.annotation.Keep
import androidx.annotation.RestrictTo
import com.welveno.android.ad.cache.CacheFactory
import com.welveno.android.ad.cache.intCache

@Keep
object ReportBehaviorCache {
    /**
     * Each delegate gets the cache through a lambda rather than the instance itself.
     */
    private val cache by lazy {
        CacheFactory.createCache("reportBehavior")
    }

    var cpmComplete by intCache { cache }
        @RestrictTo(RestrictTo.Scope.LIBRARY) set

    var activatePlan by intCache { cache }
        @RestrictTo(RestrictTo.Scope.LIBRARY) set

    var delayActivateCpm by intCache { cache }
        @RestrictTo(RestrictTo.Scope.LIBRARY) set

    var lowSplashCpmFilter by intCache { cache }
        @RestrictTo(RestrictTo.Scope.LIBRARY) set
    var topAdCount by intCache { cache }
        @RestrictTo(RestrictTo.Scope.LIBRARY) set

    var adValueCount by intCache { cache }
        @RestrictTo(RestrictTo.Scope.LIBRARY) set

    var splashCpmValue by intCache { cache }
        @RestrictTo(RestrictTo.Scope.LIBRARY) set

    var videoCpmValue by intCache { cache }
        @RestrictTo(RestrictTo.Scope.LIBRARY) set

    var insertCpmValue by intCache { cache }
        @RestrictTo(RestrictTo.Scope.LIBRARY) set

    var feedCpmValue by intCache { cache }
        @RestrictTo(RestrictTo.Scope.LIBRARY) set

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun canReportActive(): Boolean {
        // Once an activation has been reported, no plan allows another report.
        if (AdLocalCache.activeReported) return false
        // Any plan other than 2 or 4 allows the report at once.
        when (activatePlan) {
            2 -> {
                // With plan 2, a totalCpm of 40 against a delayActivateCpm of 50 returns false.
                if (AdLocalCache.totalCpm < delayActivateCpm) return false
            }
            4 -> {
                // Plan 4 needs between 1 and topAdCount ads and enough value counts. For example,
                // 4 ads with a topAdCount of 3 returns false.
                if (AdLocalCache.currentTotalAdCount == 0) return false
                if (AdLocalCache.currentTotalAdCount > topAdCount) return false
                if (AdLocalCache.currentAdValueCount < adValueCount) return false
            }
        }
        return true
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun dump(): String {
        // Lists all ten settings in declaration order, separated by commas.
        return "cpmComplete:$cpmComplete," +
                "activatePlan:$activatePlan," +
                "delayActivateCpm:$delayActivateCpm," +
                "lowSplashCpmFilter:$lowSplashCpmFilter," +

                "topAdCount:$topAdCount," +
                "adValueCount:$adValueCount," +
                "splashCpmValue:$splashCpmValue,"+

                "videoCpmValue:$videoCpmValue," +
                "insertCpmValue:$insertCpmValue," +
                "feedCpmValue:$feedCpmValue"


    }
}
