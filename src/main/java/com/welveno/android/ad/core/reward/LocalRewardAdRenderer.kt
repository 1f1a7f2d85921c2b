/*
 * Shows a local reward ad by storing the caller's callback in the shared delegate and then
 * starting LocalRewardActivity with the ad's video.
 */
package com.welveno.android.ad.core.reward

import android.app.Activity
import com.welveno.android.ad.activity.LocalRewardActivity
import com.welveno.android.ad.core.AdLoaders
import com.welveno.android.ad.core.AdRenderer
import com.welveno.android.ad.core.ErrorCode
import com.welveno.android.ad.core.RewardAdRenderCallback
import com.welveno.android.ad.utils.NetworkUtils

class LocalRewardAdRenderer(private val activity: Activity) :
    AdRenderer<LocalRewardAd, RewardAdRenderCallback> {
    override fun render(ad: LocalRewardAd, renderCallback: RewardAdRenderCallback) {
        if (!NetworkUtils.isNetworkConnected()) {
            // 无网情况下
            AdLoaders.toast(activity, "当前网络状态不佳")
            renderCallback.onInvalid(ErrorCode.ErrorNetworkInvalid)
            return
        }

        // The callback is stored before the launch, and because the delegate holds a single
        // callback, each render replaces the previous one.
        LocalRewardRenderCallbackDelegate.renderCallback = renderCallback
        LocalRewardActivity.launch(activity, ad.adBean)
    }
}
