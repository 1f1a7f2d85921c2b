package com.welveno.android.ad.core

import android.app.Activity
import com.welveno.android.ad.core.interstitial.InterstitialAd

/**
 * Loads and renders one interstitial ad. On success it passes the ad to onAdLoaded and then to the
 * renderer. On error it calls only onAdFinished, and the error code is not passed on.
 */
internal suspend fun loadAndRenderInterstitialAd(
    loader: AdLoader, activity: Activity, onAdLoaded: (InterstitialAd) -> Unit,
    renderer: AdRenderer<InterstitialAd, AdRenderCallback>, renderCallback: AdRenderCallback, onAdFinished: () -> Unit) {
    when(val state = loader.load(activity)) {
        is AdLoadState.Success -> {
            val ad = state.ad
            // Narrows the ad for the typed callbacks; a non-interstitial ad throws
            // ClassCastException here instead of rendering.
            ad as InterstitialAd
            onAdLoaded(ad)
            renderer.render(ad, renderCallback)
        }
        is AdLoadState.Error -> { onAdFinished() }
    }
}
