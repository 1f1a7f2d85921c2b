package com.welveno.android.ad.core

import android.app.Activity

import com.welveno.android.ad.core.interstitial.LocalInterstitialAd

/**
 * 加载并渲染本地自建 interstitial 广告
 */
suspend fun loadAndRenderLocalInterstitialAd(
    localInterstitialAdLoader: AdLoader,
    activity: Activity,
    // 广告加载成功
    onAdLoaded: ((LocalInterstitialAd) -> Unit),
    // 广告渲染器
    localInterstitialAdRenderer: AdRenderer,
    // 广告渲染过程监听
    localInterstitialAdRenderCallback: AdRenderCallback,
    // 广告结束
    onAdFinished: () -> Unit,
) {
    // On success the caller gets the ad before rendering; on failure the finish callback runs and
    // no rendering is tried.
    when (val result = localInterstitialAdLoader.load(activity)) {
        is AdLoadState.Success<*> -> {
            // The cast throws if the loader yields anything but a local interstitial ad.
            val localInterstitialAd: LocalInterstitialAd = (result.ad as LocalInterstitialAd)
            onAdLoaded(localInterstitialAd)
            localInterstitialAdRenderer.render(
                ad = localInterstitialAd,
                callback = localInterstitialAdRenderCallback
            )
        }
        // 加载失败
        is AdLoadState.Error -> {
            // The code is read but unused, so all failure codes lead to the same finish call.
            val errorCode = result.code
            onAdFinished()
        }
    }
}
