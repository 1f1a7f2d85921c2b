/*
 * Loads a reward ad and, on success, renders it with the given reward callback; on failure the
 * error code decides between granting the reward and reporting it invalid.
 */
package com.welveno.android.ad.core

import android.app.Activity

import com.welveno.android.ad.core.reward.LocalRewardAd

/**
 * 加载并渲染本地自建 reward 广告
 */
suspend fun loadAndRenderLocalRewardAd(
    localRewardAdLoader: AdLoader,
    activity: Activity,
    localRewardAdRenderer: AdRenderer<LocalRewardAd, RewardAdRenderCallback>,
    localRewardAdRenderCallback: RewardAdRenderCallback,
    onRewardSuccess: () -> Unit,
    onRewardInvalid: (Int) -> Unit,
) {
    when (val result = localRewardAdLoader.load(activity)) {
        is AdLoadState.Success -> {
            // 广告加载成功，渲染广告
            val localRewardAd: LocalRewardAd = (result.ad as LocalRewardAd)
            localRewardAdRenderer.render(
                ad = localRewardAd,
                renderCallback = localRewardAdRenderCallback
            )
        }
        // 加载失败
        is AdLoadState.Error -> {
            // An error whose code equals ErrorCode.Success still calls onRewardSuccess, so a
            // failed load can grant the reward.
            when (val errorCode = result.code) {
                // 错误码为 200 时发放奖励
                ErrorCode.Success -> {
                    onRewardSuccess()
                }
                // 其他错误码回调失效
                else -> {
                    // Any other code goes unchanged to onRewardInvalid.
                    onRewardInvalid(errorCode)
                }
            }
        }
    }
}
