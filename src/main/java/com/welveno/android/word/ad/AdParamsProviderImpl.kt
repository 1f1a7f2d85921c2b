/*
 * Reads ad placement ids and an app id from Koin properties, using an empty string when a property
 * is missing, and serves them through the AdParamsProvider getters.
 */
package com.welveno.android.word.ad

import com.welveno.android.ad.core.config.AdParamsProvider
import org.koin.core.component.KoinComponent

class AdParamsProviderImpl : AdParamsProvider, KoinComponent {

    /**
     * Read once at construction, so Koin properties must be loaded before this object is created.
     */
    val appId = getKoin().getProperty("appId", "")

    val interstitialFullAd = getKoin().getProperty("interstitialFullAd", "")

    val splashAd = getKoin().getProperty("splashAd", "")

    val feedAd = getKoin().getProperty("feedAd", "")

    val rewardAd = getKoin().getProperty("rewardAd", "")

    override val feedAdId: String get() {
        return feedAd
    }

    override val fullAdId: String get() {
        return interstitialFullAd
    }

    /**
     * Same id as fullAdId.
     */
    override val interstitialAdId: String get() {
        return interstitialFullAd
    }

    override val pangolinId: String get() {
        return appId
    }

    /**
     * Fixed at zero.
     */
    override val reSplashTimeLimit: Long get() {
        return 0L
    }

    override val rewardAdId: String get() {
        return rewardAd
    }

    override val splashAdId: String get() {
        return splashAd
    }
}
