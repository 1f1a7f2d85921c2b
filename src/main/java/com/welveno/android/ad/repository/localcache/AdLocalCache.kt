/*
 * Keeps the ad SDK's persisted state as properties of one object: registration and boot times,
 * report flags, counters, IDs and the privacy choice. Each property is read and written through a
 * delegate over a local cache that is created lazily. Setters for most of them are limited to the
 * library. init records the first registration time and refreshes the device boot time, and
 * privacy changes are also pushed into a StateFlow for observers.
 */
package com.welveno.android.ad.repository.localcache

import android.os.SystemClock
import android.provider.Settings
import androidx.annotation.Keep
import androidx.annotation.RestrictTo
import com.welveno.android.ad.cache.CacheFactory
import com.welveno.android.ad.cache.boolCache
import com.welveno.android.ad.cache.intCache
import com.welveno.android.ad.cache.longCache
import com.welveno.android.ad.cache.observableBoolCache
import com.welveno.android.ad.cache.stringCache
import com.welveno.android.ad.core.AdSdk
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.math.abs

@Keep
object AdLocalCache {

    private val cache by lazy { CacheFactory.localCache }

    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var registerTime by longCache { cache }

    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var oaid by stringCache { cache }

    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var totalCpm by intCache { cache }

    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var activeReported by boolCache { cache }

    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var reActiveReported by boolCache { cache }

    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var reActiveReportTime by longCache { cache }

    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var accessCpmReported by boolCache { cache }

    /**
     * Each assignment runs updatePrivacyValue, so privacyAgreeFlow follows the stored value; the
     * flow starts from the value read when the object is created.
     */
    var isPrivacyAgree: Boolean by observableBoolCache(false, { updatePrivacyValue(it) }) { cache }

    private val _privacyAgreeFlow = MutableStateFlow(isPrivacyAgree)

    private fun updatePrivacyValue(newValue: Boolean) {
        _privacyAgreeFlow.value = newValue
    }

    val privacyAgreeFlow: StateFlow<Boolean> = _privacyAgreeFlow.asStateFlow()

    var androidId by stringCache { cache }
        internal set

    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    internal var sysInfoReported by boolCache { cache }

    var currentTotalAdCount by intCache { cache }
    var currentAdValueCount by intCache { cache }
    var splashAdShowTime by longCache { cache }
    /**
     * True once at least reSplashTimeLimit milliseconds have passed since splashAdShowTime; for
     * example, a splash shown at 10,000 with a 5,000 limit is allowed again from 15,000.
     */
    fun canShowSplashAd() =
        System.currentTimeMillis() - splashAdShowTime >= AdSdk.adConfig.adParamsProvider.reSplashTimeLimit

    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var deviceStartTime by longCache { cache }

    private fun ensureRegisterTime() {
        // Written only while the value is zero or negative, so the first registration time is kept
        // across later init calls.
        if (registerTime <= 0) {
            registerTime = System.currentTimeMillis()
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    private fun ensureDeviceStartTime() {
        // Wall-clock boot time is the current time minus the time since boot, converted from
        // nanoseconds to milliseconds.
        val sysStartTime =
            System.currentTimeMillis() - SystemClock.elapsedRealtimeNanos() / 1000000

        // Rewritten only when it is off by more than 5 seconds; for example, stored 1,000,000 and
        // computed 1,003,000 keeps the stored value, so small jitter between calls is ignored.
        if (abs(sysStartTime - deviceStartTime) > 5000) {
            deviceStartTime = sysStartTime
        }
    }

    //首次读取后缓存AndroidId
    fun safelyGetAndroidId(): String {
        // Queries the system only while the cached value is empty, then reuses it.
        if (androidId.isEmpty()) {
            androidId = Settings.Secure.getString(
                AdSdk.appContext.contentResolver, Settings.Secure.ANDROID_ID
            )
        }
        return androidId
    }

    fun init() {
        ensureRegisterTime()
        ensureDeviceStartTime()
    }

    var vipDialogShowed by boolCache { cache }
}
