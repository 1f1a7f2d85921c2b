/*
 * Loads one ad through the loader; on success it casts the ad to LocalFeedAd, hands it to
 * onAdLoaded and then renders it, while an error only calls onAdFinished.
 */
package com.welveno.android.ad.core

import android.app.Activity

import com.welveno.android.ad.core.feed.LocalFeedAd

/**
 * 加载并渲染本地自建 feed 广告
 */
suspend fun loadAndRenderLocalFeedAd(
    loader: AdLoader,
    activity: Activity,
    onAdLoaded: (LocalFeedAd) -> Unit,
    renderer: AdRenderer<LocalFeedAd, AdRenderCallback>,
    renderCallback: AdRenderCallback,
    onAdFinished: () -> Unit
) {
    when (val loadState = loader.load(activity)) {
        is AdLoadState.Success -> {
            // The cast throws if the loader yields another Ad type.
            val ad = loadState.ad as LocalFeedAd
            onAdLoaded(ad)
            renderer.render(ad, renderCallback)
        }

        is AdLoadState.Error -> {
            onAdFinished()
        }

        else -> {}
    }
}
