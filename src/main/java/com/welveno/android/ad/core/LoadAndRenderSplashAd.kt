package com.welveno.android.ad.core

import android.app.Activity
import com.welveno.android.ad.core.splash.SplashAd

/**
 * 加载和渲染开屏广告
 * 此方法将会暂停协程并等待广告加载完成，随后渲染广告
 * @param loader 开屏广告加载器
 * @param activity 需要渲染广告的Activity
 * @param renderer 开屏广告渲染器
 * @param renderCallback 开屏广告交互回调
 * @param onAdFinished 开屏广告加载失败时执行此回调
 */
internal suspend fun loadAndRenderSplashAd(
    loader: AdLoader,
    activity: Activity,
    onAdLoaded: (Ad) -> Unit,
    renderer: AdRenderer<SplashAd, AdRenderCallback>,
    renderCallback: AdRenderCallback,
    onAdFinished: () -> Unit
) {
    // Suspends until the loader returns either a success or an error state.
    when (val loadState = loader.load(activity)) {
        is AdLoadState.Success -> {
            // The cast throws ClassCastException if the loader returns anything other than a
            // SplashAd.
            val ad = loadState.ad as SplashAd
            // onAdLoaded runs before render, so the caller receives the ad before any render
            // callback fires.
            onAdLoaded(ad)
            renderer.render(
                ad = ad,
                renderCallback = renderCallback
            )
        }

        is AdLoadState.Error -> {
            // Every load error ends the splash flow the same way, and the error code is not passed
            // on.
            onAdFinished()
        }
    }

}
