/*
 * Suspends on loader.load, then renders a RewardAd on success; on error it routes the state's code
 * to onReward or onInvalid, so callers still get a reward or failure result when nothing is
 * rendered.
 */
package com.welveno.android.ad.core

import android.app.Activity
import com.welveno.android.ad.core.reward.RewardAd

/**
 * 加载和渲染*激励*广告
 * 此方法将会暂停协程并等待广告加载完成，随后渲染广告
 * @param loader 激励广告加载器
 * @param activity 需要渲染广告的Activity
 * @param renderer 激励广告渲染器
 * @param renderCallback 激励广告渲染回调
 */
suspend fun loadAndRenderRewardAd(
    loader: AdLoader,
    activity: Activity,
    renderer: AdRenderer<RewardAd, RewardAdRenderCallback>,
    renderCallback: RewardAdRenderCallback,
    onReward: () -> Unit,
    onInvalid: (Int) -> Unit
) {
    when (val loadState = loader.load(activity)) {
        is AdLoadState.Success -> {
            val ad = loadState.ad as RewardAd
            renderer.render(
                ad = ad,
                renderCallback = renderCallback
            )
        }

        is AdLoadState.Error -> {
            val errorCode = loadState.code
            // An Error state whose code is ErrorCode.Success still counts as a reward, not a
            // failure.
            if (errorCode == ErrorCode.Success) {
                onReward()
            } else {
                onInvalid(errorCode)
            }
        }
    }

}
