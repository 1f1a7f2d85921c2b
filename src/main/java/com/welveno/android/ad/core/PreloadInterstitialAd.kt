package com.welveno.android.ad.core

import android.app.Activity
import com.welveno.android.ad.core.interstitial.InterstitialAdLoader
import com.welveno.android.ad.utils.AdLog

/**
 * Loads an interstitial ad ahead of time and, on success, adds it to AdLoaders.adPool. Any other
 * outcome is only logged.
 */
internal suspend fun preloadInterstitialAd(activity: Activity) {
    val loader = InterstitialAdLoader(false)
    when(val state = loader.load(activity)) {
        is AdLoadState.Success -> {
            val ad = state.ad
            AdLoaders.adPool.add(ad)
            AdLog.d("CJAdSdk.AdLoad", "preload InterstitialAd success.")
        }
        else -> {
            AdLog.d("CJAdSdk.AdLoad", "preload InterstitialAd failed.")
        }
    }
}
