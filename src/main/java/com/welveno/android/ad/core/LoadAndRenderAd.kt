/*
 * Loads one ad, and on success reports it to onAdLoaded and then hands it to the renderer with
 * renderCallback. On failure nothing is rendered, and only the error code reaches onAdLoadFailed.
 */
package com.welveno.android.ad.core

import android.app.Activity

internal suspend fun loadAndRenderAd(
    loader: AdLoader, activity: Activity, onAdLoaded: (Ad) -> Unit,
    renderer: AdRenderer<Ad, AdRenderCallback>, renderCallback: AdRenderCallback, onAdLoadFailed: (Int) -> Unit) {
    when(val state = loader.load(activity)) {
        is AdLoadState.Success -> {
            val ad = state.ad
            onAdLoaded(ad)
            renderer.render(ad, renderCallback)
        }
        is AdLoadState.Error -> { onAdLoadFailed(state.code) }
    }
}
