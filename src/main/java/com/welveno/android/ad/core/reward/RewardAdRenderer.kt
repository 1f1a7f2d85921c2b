/*
 * Shows a loaded reward video ad in the given activity and turns its lifecycle events into calls
 * on a RewardAdRenderCallback. render first checks that the ad's mediation manager is ready, then
 * installs a listener whose local flags carry state from onRewardArrived and onVideoError to
 * onAdClose, which picks between onReward and onInvalid. When the ad is shown, the listener
 * reports the shown eCPM and a show event if the mediation manager supplies one. It also adds an
 * optional floating view from the ad config over the top activity's content, which close removes
 * again by its fixed id.
 */
package com.welveno.android.ad.core.reward

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.RestrictTo

import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.welveno.android.ad.core.AdLoaders
import com.welveno.android.ad.core.AdRenderer
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.core.ErrorCode
import com.welveno.android.ad.core.R
import com.welveno.android.ad.core.RewardAdRenderCallback
import com.welveno.android.ad.repository.ReportHelper
import com.welveno.android.ad.utils.AdLog

@RestrictTo(RestrictTo.Scope.LIBRARY)
class RewardAdRenderer(
    private val activity: Activity
) : AdRenderer<RewardAd, RewardAdRenderCallback> {
    override fun render(ad: RewardAd, renderCallback: RewardAdRenderCallback) {
        val nativeAd = ad.nativeAd
        // If the ad is not ready, the else branch toasts, logs and reports ErrorRewardAdNotReady
        // without showing anything.
        if (nativeAd.mediationManager.isReady) {
            // Set only by onRewardArrived and read at close, so a close before a valid reward
            // arrives reports invalid.
            var isRewardVerified = false
            // Set by onVideoError, which reports the failure itself, so the close adds no second one.
            var isVideoError = false
            val callback = object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdClose() {
                    AdLog.d("CJAdSdk.AdLoad.Reward", "RewardAd onAdClose ， rewardVerified $isRewardVerified")
                    // Removal runs before the result callback on every close, so the floating view
                    // goes away whether or not the ad earned a reward.
                    removeCustomFloatView()
                    if (isRewardVerified) {
                        renderCallback.onReward()
                    } else if (!isVideoError) {
                        renderCallback.onInvalid(ErrorCode.ErrorRewardAdInvalid)
                    }
                }

                override fun onAdShow() {
                    AdLog.d("CJAdSdk.AdLoad.Reward", "RewardAd onAdShow")
                    val mediationManager = nativeAd.mediationManager
                    // Both reports are skipped when the manager or its showEcpm is null, and a
                    // null sdkName is sent as an empty string.
                    mediationManager?.showEcpm?.let { ecpm ->
                        val cpmAmount = ReportHelper.toCpmInt(ecpm.ecpm)
                        ReportHelper.reportCpm(
                            cpm = cpmAmount,
                            adPlatformId = ecpm.sdkName ?: "",
                            adPosition = ReportHelper.AdPositionType.RewardVideo
                        )
                        ReportHelper.reportAdEvent(
                            requestId = ad.requestId,
                            eventType = ReportHelper.AdEventType.AdShowed,
                            platformId = ecpm.sdkName ?: "",
                            adPosition = ReportHelper.AdPositionType.RewardVideo,
                            cpm = cpmAmount,
                            errorCode = null
                        )
                    }
                    // This returns early with nothing added when there is no top activity or no
                    // floating view is configured.
                    attachCustomFloatView()
                    renderCallback.onAdShow(ad, 0, 0)
                }

                override fun onAdVideoBarClick() {
                }

                override fun onRewardArrived(
                    isRewardValid: Boolean,
                    rewardType: Int,
                    extraInfo: Bundle?
                ) {
                    AdLog.d("CJAdSdk.AdLoad.Reward", "RewardAd onRewardArrived $isRewardValid")
                    // Only a valid arrival counts as verified.
                    isRewardVerified = isRewardValid
                }

                override fun onRewardVerify(
                    rewardVerify: Boolean,
                    rewardAmount: Int,
                    rewardName: String?,
                    errorCode: Int,
                    errorMsg: String?
                ) {
                }

                override fun onSkippedVideo() {
                    AdLog.d("CJAdSdk.AdLoad.Reward", "RewardAd onSkippedVideo")
                }

                override fun onVideoComplete() {
                    AdLog.d("CJAdSdk.AdLoad.Reward", "RewardAd onVideoComplete")
                }

                override fun onVideoError() {
                    AdLog.d("CJAdSdk.AdLoad.Reward", "RewardAd onVideoError")
                    AdLoaders.toast(activity, "广告加载失败，请重试~")
                    // The renderer reports the failure here, not at a close that may follow.
                    isVideoError = true
                    // If a close follows, isVideoError stops onAdClose from adding
                    // ErrorRewardAdInvalid, but a reward that was already verified still leads to
                    // onReward.
                    renderCallback.onInvalid(ErrorCode.ErrorRewardAdVideoError)
                }
            }

            // The listener is set before showRewardVideoAd, so its callbacks are in place when
            // showing starts.
            nativeAd.rewardAdInteractionListener = callback
            nativeAd.showRewardVideoAd(activity)
        } else {
            AdLoaders.toast(activity, "广告加载失败，请重试~")
            AdLog.d("CJAdSdk.AdLoad.Reward", "RewardAd is not ready to show, skip.")
            renderCallback.onInvalid(ErrorCode.ErrorRewardAdNotReady)
        }
    }

    /**
     * Builds the configured view with an inflater from the renderer's activity and lets the config
     * run onViewCreated on it. It then adds the view to the content FrameLayout of the current top
     * activity.
     */
    fun attachCustomFloatView() {
        val topActivity = AdSdk.getTopActivity() ?: return
        val rewardCustomFloatView = AdSdk.adConfig.rewardCustomFloatView
        if (rewardCustomFloatView == null) return
        val layoutInflater = LayoutInflater.from(activity)
        val rewardCustomFloatContainer = rewardCustomFloatView.onCreateView(layoutInflater)
        rewardCustomFloatView.onViewCreated(rewardCustomFloatContainer)
        // The fixed id is what removeCustomFloatView searches for, so it must match there.
        rewardCustomFloatContainer.id = R.id.id_reward_custom_float_view
        val decorView = topActivity.window.decorView
        val rootView = decorView.findViewById<FrameLayout>(android.R.id.content)
        rootView.addView(rewardCustomFloatContainer)
    }

    /**
     * Removes the view carrying the float id from the top activity's content. It has no effect
     * when there is no top activity or no such view, so closes without a floating view pass
     * through it unchanged.
     */
    fun removeCustomFloatView() {
        val topActivity = AdSdk.getTopActivity() ?: return
        val decorView = topActivity.window.decorView
        val rootView = decorView.findViewById<FrameLayout>(android.R.id.content)
        val container = rootView.findViewById<View?>(R.id.id_reward_custom_float_view) ?: return
        rootView.removeView(container)
    }
}
