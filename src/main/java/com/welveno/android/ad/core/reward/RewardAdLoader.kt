/*
 * Loads a reward video through TTAdSdk and suspends until the SDK's listener settles the result.
 * Each call makes a random UUID request id that ties together the logs, the reported ad events and
 * the returned RewardAd. The load resolves only in onError or in the cached callback that carries
 * the ad, never in onRewardVideoAdLoad, so a successful caller receives an ad that is already
 * cached. A toast is shown at the start and on each failure.
 */
package com.welveno.android.ad.core.reward

import android.app.Activity
import androidx.annotation.RestrictTo
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.welveno.android.ad.core.AdLoadState
import com.welveno.android.ad.core.AdLoader
import com.welveno.android.ad.core.AdLoaders
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.core.ErrorCode
import com.welveno.android.ad.repository.ReportHelper
import com.welveno.android.ad.utils.AdLog
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@RestrictTo(RestrictTo.Scope.LIBRARY)
class RewardAdLoader : AdLoader {
    override suspend fun load(activity: Activity): AdLoadState {
        val requestId = UUID.randomUUID().toString()
        AdLog.d("CJAdSdk.AdLoad.Reward", "start to load reward ad, requestId $requestId.")
        AdLoaders.toast(activity, "加载中，请稍后~")
        // suspendCoroutine bridges the listener to this suspend function, and the coroutine stays
        // suspended until one of the listener methods calls resume.
        return suspendCoroutine { cont ->
            TTAdSdk.getAdManager().createAdNative(activity)
                .loadRewardVideoAd(adSlotRewardVideo, object : TTAdNative.RewardVideoAdListener {
                    override fun onError(code: Int, message: String) {
                        AdLog.e(
                            "CJAdSdk.AdLoad.Reward",
                            "reward ad load failed, requestId $requestId , code $code, message $message."
                        )
                        AdLoaders.toast(activity, "广告加载失败，请重试~")
                        // Failures are reported with no SDK name and a cpm of 0, and the SDK error
                        // code is passed as a string.
                        ReportHelper.reportAdEvent(
                            ReportHelper.AdEventType.AdError,
                            requestId,
                            null,
                            ReportHelper.AdPositionType.RewardVideo,
                            0,
                            code.toString()
                        )
                        cont.resume(AdLoadState.Error(ErrorCode.ErrorAdLoadFailed, message))
                    }

                    // This only logs, and the result waits for the cache callback below.
                    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                        AdLog.d("CJAdSdk.AdLoad.Reward", "reward ad load success, requestId $requestId.")
                    }

                    // This overload carries no ad and does not resume the coroutine.
                    override fun onRewardVideoCached() {

                    }

                    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                        if (ad == null) {
                            AdLoaders.toast(activity, "广告加载失败，请重试~")
                            AdLog.e(
                                "CJAdSdk.AdLoad.Reward",
                                "reward video cached, requestId $requestId , but ad is null."
                            )
                            cont.resume(AdLoadState.Error(ErrorCode.ErrorAdLoadFailed, "reward ad is null."))
                        } else {
                            AdLog.d(
                                "CJAdSdk.AdLoad.Reward",
                                "reward video cached, requestId $requestId."
                            )
                            // The loaded event is reported only when the mediation manager offers
                            // a best eCPM. A missing SDK name is sent as an empty string, and the
                            // eCPM value goes through toCpmInt.
                            ad.mediationManager?.bestEcpm?.let { ecpm ->
                                ReportHelper.reportAdEvent(
                                    ReportHelper.AdEventType.AdLoaded,
                                    requestId,
                                    ecpm.sdkName ?: "",
                                    ReportHelper.AdPositionType.RewardVideo,
                                    ReportHelper.toCpmInt(ecpm.ecpm),
                                    null
                                )
                            }
                            cont.resume(AdLoadState.Success(RewardAd(ad, requestId)))
                        }
                    }

                })
        }
    }

    companion object {
        /**
         * Because this is a getter, each access builds a fresh slot and reads rewardAdId from the
         * ad config at that moment. Playback is set unmuted at full volume, with bid notification
         * on.
         */
        val adSlotRewardVideo: AdSlot
            get() {
                return AdSlot.Builder()
                    .setCodeId(AdSdk.adConfig.adParamsProvider.rewardAdId)
                    .setOrientation(1)
                    .setMediationAdSlot(
                        MediationAdSlot.Builder()
                            .setMuted(false)
                            .setVolume(1f)
                            .setBidNotify(true)
                            .build()
                    )
                    .build()
            }
    }
}
