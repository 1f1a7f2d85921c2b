/*
 * Decides, per ad format, whether a load may be served locally by cycling through a stored pattern
 * string. Four string properties hold the patterns and are stored in one shared named cache. Four
 * in-memory AtomicInteger counters, one per format, track how many checks have been made. Each
 * canLoadLocal call reads its counter, advances it, and checks the pattern character at that count
 * modulo the pattern length. An empty pattern always allows the load.
 */
package com.welveno.android.ad.repository.localcache

import androidx.annotation.Keep
import androidx.annotation.RestrictTo
import com.welveno.android.ad.cache.Cache
import com.welveno.android.ad.cache.CacheFactory
import com.welveno.android.ad.cache.stringCache
import com.welveno.android.ad.utils.AdLog
import java.util.concurrent.atomic.AtomicInteger

@Keep
object AdLoopPlayCache {

    /**
     * Created on first access to any of the four properties, and shared by all of them.
     */
    private val cache: Cache<String> by lazy {
        CacheFactory.createCache("adLoopPlayCache")
    }

    /**
     * Starts at 0 in each process. getAndIncrement returns the value before incrementing, so the
     * first check reads position 0.
     */
    private val feedLoadCount = AtomicInteger(0)
    private val rewardLoadCount = AtomicInteger(0)
    private val splashLoadCount = AtomicInteger(0)
    private val insertLoadCount = AtomicInteger(0)


    /**
     * Only the library may set these patterns. Other code can only read them.
     */
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var videoLoopPlay: String by stringCache { cache }

    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var feedLoopPlay: String by stringCache { cache }

    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var splashLoopPlay: String by stringCache { cache }

    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var insertLoopPlay: String by stringCache { cache }


    private fun getAndIncrementFeedLoadCount(): Int {
        return feedLoadCount.getAndIncrement()
    }

    private fun getAndIncrementRewardLoadCount(): Int {
        return rewardLoadCount.getAndIncrement()
    }

    private fun getAndIncrementSplashLoadCount(): Int {
        return splashLoadCount.getAndIncrement()
    }

    private fun getAndIncrementInsertLoadCount(): Int {
        return insertLoadCount.getAndIncrement()
    }


    // Each loop-play string is cycled through per load; a '1' at the current position allows a local load.
    fun canLoadLocalFeed(): Boolean {
        if (feedLoopPlay.isEmpty()) {
            return true
        }
        var index = getAndIncrementFeedLoadCount()
        // After Int.MAX_VALUE calls the counter wraps to a negative value. Clamping to 0 keeps the
        // index valid for the modulo and the character lookup.
        if (index < 0) {
            index = 0
        }
        // With the pattern "110", counts 0, 1, 2 and 3 give indexes 0, 1, 2 and 0, so the results
        // are true, true, false, true.
        index %= feedLoopPlay.length
        AdLog.d("CJAdSdk.AdLoad.Feed", "check canLoadLocalFeed, feedLoopPlay $feedLoopPlay , index $index , value ${feedLoopPlay[index]}")
        return feedLoopPlay[index] == '1'
    }

    /**
     * This uses the same scheme as the feed check, with videoLoopPlay and its own reward counter.
     */
    fun canLoadLocalReward(): Boolean {
        if (videoLoopPlay.isEmpty()) {
            return true
        }


        var index = getAndIncrementRewardLoadCount()
        if (index < 0) {
            index = 0
        }
        index %= videoLoopPlay.length
        AdLog.d("CJAdSdk.AdLoad.Reward", "check canLoadLocalReward, videoLoopPlay $videoLoopPlay , index $index , value ${videoLoopPlay[index]}")
        return videoLoopPlay[index] == '1'
    }

    /**
     * This uses the same scheme, with splashLoopPlay and the splash counter.
     */
    fun canLoadLocalSplash(): Boolean {
        if (splashLoopPlay.isEmpty()) {
            return true
        }


        var index = getAndIncrementSplashLoadCount()
        if (index < 0) {
            index = 0
        }
        index %= splashLoopPlay.length
        AdLog.d("CJAdSdk.AdLoad.Reward", "check canLoadLocalSplash, splashLoopPlay $splashLoopPlay , index $index , value ${splashLoopPlay[index]}")
        return splashLoopPlay[index] == '1'
    }


    /**
     * This uses the same scheme, with insertLoopPlay and the insert counter.
     */
    fun canLoadLocalInsert(): Boolean {
        if (insertLoopPlay.isEmpty()) {
            return true
        }


        var index = getAndIncrementInsertLoadCount()
        if (index < 0) {
            index = 0
        }
        index %= insertLoopPlay.length
        AdLog.d("CJAdSdk.AdLoad.Reward", "check canLoadLocalInsert, insertLoopPlay $insertLoopPlay , index $index , value ${insertLoopPlay[index]}")
        return insertLoopPlay[index] == '1'
    }


}
