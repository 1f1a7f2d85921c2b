/*
 * Loads one ad, casts a successful result to LocalInterstitialAd, passes it to onAdLoaded and then
 * renders it with renderCallback; a load error only triggers onAdFinished, and any other load
 * state is ignored.
 */
package com.welveno.android.ad.core

import android.app.Activity

import com.welveno.android.ad.core.interstitial.LocalInterstitialAd

/**
 * 加载并渲染本地自建 interstitial 广告
 */
internal suspend fun loadAndRenderLocalInterstitialAd(
    loader: AdLoader,
    activity: Activity,
    onAdLoaded: (LocalInterstitialAd) -> Unit,
    renderer: AdRenderer<LocalInterstitialAd, AdRenderCallback>,
    renderCallback: AdRenderCallback,
    onAdFinished: () -> Unit
) {
    when (val loadState = loader.load(activity)) {
        is AdLoadState.Success -> {
            val ad = loadState.ad as LocalInterstitialAd
            onAdLoaded(ad)
            renderer.render(ad, renderCallback)
        }

        is AdLoadState.Error -> {
            onAdFinished()
        }

        else -> {}
    }
}
