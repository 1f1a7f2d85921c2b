package com.welveno.android.ad.core

import android.app.Activity

import com.welveno.android.ad.core.feed.LocalFeedAd

/**
 * 加载并渲染本地自建 feed 广告
 */
suspend fun loadAndRenderLocalFeedAd(
    localFeedAdLoader: AdLoader,
    activity: Activity,
    // 广告加载成功
    onAdLoaded: ((LocalFeedAd) -> Unit),
    // 广告渲染器
    localFeedAdRenderer: AdRenderer,
    // 广告渲染过程监听
    localFeedAdRenderCallback: AdRenderCallback,
    // 广告结束
    onAdFinished: () -> Unit,
) {
    // On success the ad is handed to the caller before rendering starts; on failure only the
    // finish callback runs.
    when (val result = localFeedAdLoader.load(activity)) {
        is AdLoadState.Success<*> -> {
            // The cast throws if the loader returns any other ad type.
            val localFeedAd: LocalFeedAd = (result.ad as LocalFeedAd)
            onAdLoaded(localFeedAd)
            localFeedAdRenderer.render(
                ad = localFeedAd,
                callback = localFeedAdRenderCallback
            )
        }
        // 加载失败
        is AdLoadState.Error -> {
            // The error code is read but not passed on; every failure ends the same way.
            val errorCode = result.code
            onAdFinished()
        }
    }
}
