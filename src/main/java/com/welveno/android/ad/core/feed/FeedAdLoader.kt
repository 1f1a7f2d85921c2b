/*
 * Loads one feed ad through the ad SDK and turns the SDK's listener callbacks into a suspended
 * result. load builds an ad slot with createFeedAdSlot, asks a TTAdNative for a feed ad, then
 * waits. The wait ends in onFeedAdLoad or onError. Each load gets a fresh request id, which
 * appears in the logs and the reports and is stored in the returned FeedAd. Report calls through
 * ReportHelper record the best eCPM on success and the SDK error code on failure.
 */
package com.welveno.android.ad.core.feed

import android.app.Activity
import androidx.annotation.RestrictTo
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.welveno.android.ad.core.AdLoadState
import com.welveno.android.ad.core.AdLoader
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.core.ErrorCode
import com.welveno.android.ad.repository.ReportHelper
import com.welveno.android.ad.utils.AdLog
import com.welveno.android.ad.utils.DisplayHelper
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@RestrictTo(RestrictTo.Scope.LIBRARY)
class FeedAdLoader(val expectedWidth: Int) : AdLoader {
    companion object {
        /**
         * width is in pixels. The express size gets it converted to dp, and the image size gets
         * the raw pixels. Both pass height 0, and setAdCount(1) asks for a single ad.
         */
        fun createFeedAdSlot(width: Int): AdSlot = AdSlot.Builder()
            .setCodeId(AdSdk.adConfig.adParamsProvider.feedAdId)
            .setExpressViewAcceptedSize(DisplayHelper.pxToDp(width).toFloat(), 0f)
            .setImageAcceptedSize(width, 0)
            .setAdCount(1)
            .setMediationAdSlot(
                MediationAdSlot
                    .Builder()
                    .setMuted(false)
                    .setVolume(1f)
                    .setBidNotify(true)
                    .build()
            )
            .build()
    }

    /**
     * Suspends until one listener callback resumes the continuation named CoroutineScope. Each
     * branch below resumes it exactly once.
     */
    override suspend fun load(activity: Activity): AdLoadState {
        return suspendCoroutine { CoroutineScope ->
            val requestId = UUID.randomUUID().toString()

            AdLog.d(TAG, "FeedAd start to load , requestId $requestId")
            val adNative = TTAdSdk.getAdManager().createAdNative(activity)
            adNative.loadFeedAd(createFeedAdSlot(expectedWidth), object : TTAdNative.FeedAdListener {
                override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
                    // Only the first ad is used. A null list and an empty list both end in the
                    // error branch.
                    val firstAd = ads?.firstOrNull()

                    if (firstAd == null) {
                        AdLog.e(TAG, "FeedAd loaded, no ad found, requestId $requestId")
                        CoroutineScope.resume(
                            AdLoadState.Error(
                                ErrorCode.ErrorAdLoadFailed,
                                "ads is empty, no ad will display."
                            )
                        )
                    } else {
                        AdLog.d(TAG, "FeedAd load success, requestId $requestId")
                        // 上报最佳eCPM
                        firstAd.mediationManager?.bestEcpm?.let {
                            // Reported only when both mediationManager and bestEcpm are non-null.
                            // A null sdkName is sent as an empty string.
                            ReportHelper.reportAdEvent(
                                requestId = requestId,
                                eventType = ReportHelper.AdEventType.AdLoaded,
                                platformId = it.sdkName.orEmpty(),
                                adPosition = ReportHelper.AdPositionType.Feed,
                                cpm = ReportHelper.toCpmInt(it.ecpm),
                                errorCode = null,
                            )
                        }
                        // The result is Success whether or not the eCPM report above was sent.
                        CoroutineScope.resume(
                            AdLoadState.Success(
                                FeedAd(
                                    firstAd,
                                    requestId
                                )
                            )
                        )
                    }
                }

                override fun onError(code: Int, message: String?) {
                    AdLog.e(TAG, "FeedAd load failed, requestId $requestId, code $code, message $message")
                    // A failed load has no platform, so platformId is null, cpm is 0 and the SDK's
                    // numeric code is sent as text.
                    ReportHelper.reportAdEvent(
                        requestId = requestId,
                        eventType = ReportHelper.AdEventType.AdError,
                        platformId = null,
                        adPosition = ReportHelper.AdPositionType.Feed,
                        cpm = 0,
                        errorCode = code.toString(),
                    )
                    // The SDK message is passed on as it is, even if it is null.
                    CoroutineScope.resume(
                        AdLoadState.Error(
                            ErrorCode.ErrorAdLoadFailed,
                            message
                        )
                    )
                }
            })
        }
    }

}
