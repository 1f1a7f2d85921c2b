package com.welveno.android.ad.core

import android.app.Activity
import com.welveno.android.ad.core.feed.FeedAd

/**
 * Runs the same load-then-render flow, narrowed to feed ads. A load error skips rendering and
 * calls onAdFinished, so its error code is dropped.
 */
internal suspend fun loadAndRenderFeedAd(
    loader: AdLoader, activity: Activity, onAdLoaded: (FeedAd) -> Unit,
    renderer: AdRenderer<FeedAd, AdRenderCallback>, renderCallback: AdRenderCallback, onAdFinished: () -> Unit) {
    when(val state = loader.load(activity)) {
        is AdLoadState.Success -> {
            val ad = state.ad
            // Casts to FeedAd; any other ad type throws ClassCastException before any callback
            // runs.
            ad as FeedAd
            onAdLoaded(ad)
            renderer.render(ad, renderCallback)
        }
        is AdLoadState.Error -> { onAdFinished() }
    }
}
