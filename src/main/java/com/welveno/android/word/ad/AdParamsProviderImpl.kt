package com.welveno.android.word.ad

import com.welveno.android.ad.core.config.AdParamsProvider
import org.koin.core.component.KoinComponent

class AdParamsProviderImpl : AdParamsProvider, KoinComponent {

    /**
     * Each id is read once from Koin properties at construction; a missing key yields an empty
     * string, never null.
     */
    val appId = getKoin().getProperty("appId", "")

    val interstitialFullAd = getKoin().getProperty("interstitialFullAd", "")

    val splashAd = getKoin().getProperty("splashAd", "")

    val feedAd = getKoin().getProperty("feedAd", "")

    val rewardAd = getKoin().getProperty("rewardAd", "")

    override fun getFeedAdId(): String {
        return feedAd
    }

    override fun getFullAdId(): String {
        return interstitialFullAd
    }

    /**
     * Full-screen and interstitial requests share one id.
     */
    override fun getInterstitialAdId(): String {
        return interstitialFullAd
    }

    override fun getPangolinId(): String {
        return appId
    }

    /**
     * Zero is returned unconditionally for the re-splash limit.
     */
    override fun getReSplashTimeLimit(): Long {
        return 0L
    }

    override fun getRewardAdId(): String {
        return rewardAd
    }

    override fun getSplashAdId(): String {
        return splashAd
    }
}
