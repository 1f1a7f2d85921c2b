/*
 * Keeps advertising configuration flags and strings in a cache named adConfig, read and written
 * through property delegates that each get a lambda returning the one shared cache. Setters are
 * internal, so code outside the module can only read. For isBlack and businessId, the callbacks
 * push each value they receive into private StateFlows, which are exposed read-only.
 */
package com.welveno.android.ad.repository.localcache

import androidx.annotation.Keep
import com.welveno.android.ad.cache.Cache
import com.welveno.android.ad.cache.CacheFactory
import com.welveno.android.ad.cache.boolCache
import com.welveno.android.ad.cache.boolCacheWithDefault
import com.welveno.android.ad.cache.observableBoolCache
import com.welveno.android.ad.cache.observableStringCache
import com.welveno.android.ad.cache.stringCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

@Keep
object AdConfigCache {
    /**
     * Built by CacheFactory on first access and then shared by every delegate below.
     */
    private val cache: Cache<String> by lazy { CacheFactory.createCache("adConfig") }

    /**
     * 是否黑名单
     */
    var isBlack: Boolean by observableBoolCache(false, {
       _isBlackFlow.value = it
    }) { cache }
        internal set

    /**
     * 当前渠道是否合规
     */
    var isCompliant: Boolean by boolCache { cache }
        internal set

    /**
     * 当前渠道初始化广告
     */
    var compliantAdInit: Boolean by boolCacheWithDefault(true) { cache }
        /**
         * Passes true as its default, whereas isBlack passes false.
         */
        internal set

    var businessId: String by observableStringCache("", {
        _businessIdFlow.value = it
    }) { cache }
        internal set

    /**
     * 黑名单类型
     */
    var blackType: String by stringCache { cache }
        internal set

    // The flows are seeded from the cached values, so they must follow the delegates above
    private val _businessIdFlow = MutableStateFlow(businessId)
    /**
     * asStateFlow hides the mutable type so collectors cannot write, and a StateFlow drops a value
     * equal to its current one, so setting the same businessId twice emits once.
     */
    val businessIdFlow: Flow<String> = _businessIdFlow.asStateFlow()

    private val _isBlackFlow = MutableStateFlow(isBlack)
    val isBlackFlow: Flow<Boolean> = _isBlackFlow.asStateFlow()
}
