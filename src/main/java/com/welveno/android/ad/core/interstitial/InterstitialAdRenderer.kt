/*
 * Shows a loaded InterstitialAd on the given activity and passes show and close events to the
 * render callback. If the mediation manager is not ready, it reports closed at once without
 * showing. Otherwise it registers an interaction listener and then calls showFullScreenVideoAd. On
 * show the listener reports the shown eCPM, attaches the bid view and calls onAdShow; on close it
 * removes the bid view and calls onAdClosed.
 */
package com.welveno.android.ad.core.interstitial

import android.app.Activity
import androidx.annotation.RestrictTo
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.welveno.android.ad.core.AdRenderCallback
import com.welveno.android.ad.core.AdRenderer
import com.welveno.android.ad.core.BidFloatManager
import com.welveno.android.ad.repository.ReportHelper
import com.welveno.android.ad.repository.localcache.AdConfigCache

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class InterstitialAdRenderer(private val activity: Activity) :
    AdRenderer<InterstitialAd, AdRenderCallback> {

    override fun render(ad: InterstitialAd, renderCallback: AdRenderCallback) {
        val ttFullScreenVideoAd = ad.ad
        if (ttFullScreenVideoAd.mediationManager.isReady) {
            // The listener is set before showFullScreenVideoAd, so events from this show reach it.
            ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(object :
                TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                override fun onAdShow() {
                    // Both reports run only when showEcpm is available and use its eCPM converted
                    // by toCpmInt; the bid view and onAdShow follow regardless.
                    ad.ad?.mediationManager?.showEcpm?.let {
                        val realCpm = ReportHelper.toCpmInt(it.ecpm)
                        val position = if (ad.fullAd) ReportHelper.AdPositionType.Full else ReportHelper.AdPositionType.Interstitial
                        // 上报实时cpm
                        ReportHelper.reportCpm(realCpm, it.sdkName ?: "", position)
                        // 上报代码位展示
                        ReportHelper.reportAdEvent(ReportHelper.AdEventType.AdShowed, ad.requestId, it.sdkName ?: "", position, realCpm, null)
                    }
                    BidFloatManager.attachBidView(
                        activity,
                        AdConfigCache.businessId,
                        true
                    )
                    // 广告展示
                    renderCallback.onAdShow(ad, 0, 0)
                }

                override fun onAdVideoBarClick() {
                }

                override fun onAdClose() {
                    // Removes the bid view attached in onAdShow before the callback is told the ad
                    // closed.
                    BidFloatManager.removeBidView(activity)
                    renderCallback.onAdClosed(ad)
                }

                override fun onVideoComplete() {
                }

                override fun onSkippedVideo() {
                }
            })
            ttFullScreenVideoAd.showFullScreenVideoAd(activity)
        } else {
            // In this case the callback gets onAdClosed without any prior onAdShow.
            renderCallback.onAdClosed(ad)
        }
    }
}
