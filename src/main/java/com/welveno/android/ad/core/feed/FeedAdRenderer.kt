/*
 * Displays a loaded FeedAd inside adContainer and forwards the SDK's render, click, show and
 * dislike events to an AdRenderCallback. Only express-rendered ads are handled: render installs a
 * dislike callback and a render listener, then calls nativeAd.render(). A successful render places
 * the ad view in the container. A show triggers at most one eCPM report per request id, tracked in
 * a companion set that all renderer instances share. Choosing a dislike option clears the
 * container, destroys the ad and reports it as closed.
 */
package com.welveno.android.ad.core.feed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.welveno.android.ad.core.AdRenderCallback
import com.welveno.android.ad.core.AdRenderer
import com.welveno.android.ad.repository.ReportHelper
import com.welveno.android.ad.utils.AdLog
import com.welveno.android.ad.utils.DisplayHelper

@RestrictTo(RestrictTo.Scope.LIBRARY)
class FeedAdRenderer(val activity: Activity, val adContainer: ViewGroup) :
    AdRenderer<FeedAd, AdRenderCallback> {

    companion object {
        /**
         * Request ids whose show has already been reported. The set is static and unsynchronized,
         * and an entry is removed only when the ad is disliked.
         */
        private val reportedRequestIdSet = HashSet<String>()
    }

    override fun render(ad: FeedAd, renderCallback: AdRenderCallback) {
        val nativeAd = ad.nativeAd
        // Ads that are not express-rendered are refused at once with code -1 and are never
        // rendered.
        if (nativeAd.mediationManager.isExpress) {
            nativeAd.setDislikeCallback(
                activity,
                object : TTAdDislike.DislikeInteractionCallback {
                    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                        AdLog.d(TAG, "FeedAd on dislike clicked ")
                        // The view is removed before ad.destroy(), and the request id is dropped
                        // so the shared set does not keep it.
                        adContainer.removeAllViews()
                        reportedRequestIdSet.remove(ad.requestId)
                        ad.destroy()
                        renderCallback.onAdClosed(ad)
                    }

                    override fun onShow() {
                    }

                    override fun onCancel() {
                    }

                })
            // The listener is registered before nativeAd.render() below so that the render
            // callbacks reach it.
            nativeAd.setExpressRenderListener(object : MediationExpressRenderListener {
                override fun onRenderSuccess(
                    view: View?,
                    width: Float,
                    height: Float,
                    isExpress: Boolean
                ) {
                    // The view comes from ad.getAdView() (nativeAd.adView), not from the view
                    // parameter of the callback.
                    val adView = ad.getAdView()
                    if (adView != null) {
                        val lp: ViewGroup.LayoutParams =
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )

                        // Detaching first avoids the IllegalStateException that addView throws for
                        // a child that already has a parent.
                        DisplayHelper.removeFromParent(adView)
                        // Clearing the container leaves exactly one ad view in it.
                        adContainer.removeAllViews()
                        adContainer.addView(adView, lp)
                        AdLog.d(TAG, "FeedAd onRenderSuccess. ")
                    } else {
                        AdLog.e(TAG, "FeedAd onRenderSuccess, but adView is null")
                    }
                }

                override fun onRenderFail(v: View?, message: String?, code: Int) {
                    AdLog.e(TAG, "FeedAd onRenderFail code $code, message $message`")
                    renderCallback.onAdShowFail(code, message)
                }

                override fun onAdClick() {
                    renderCallback.onAdClicked(ad)
                }

                override fun onAdShow() {
                    // onAdShow can fire more than once for the same ad. If showEcpm is null
                    // nothing is reported and the id is not recorded, so a later show can still
                    // report.
                    if (!reportedRequestIdSet.contains(ad.requestId)) { // 减少重复上报
                        ad.nativeAd.mediationManager?.showEcpm?.let {
                            ReportHelper.reportCpm(
                                adPlatformId = it.sdkName.orEmpty(),
                                adPosition = ReportHelper.AdPositionType.Feed,
                                cpm = ReportHelper.toCpmInt(it.ecpm)
                            )
                            ReportHelper.reportAdEvent(
                                requestId = ad.requestId,
                                eventType = ReportHelper.AdEventType.AdShowed,
                                platformId = it.sdkName.orEmpty(),
                                adPosition = ReportHelper.AdPositionType.Feed,
                                cpm = ReportHelper.toCpmInt(it.ecpm),
                                errorCode = null,
                            )
                            reportedRequestIdSet.add(ad.requestId)
                        }
                    }
                    // Posting defers reading the container size until after the pending layout
                    // pass, when width and height reflect the added view.
                    adContainer.post {
                        renderCallback.onAdShow(ad, adContainer.width, adContainer.height)
                    }
                }
            });

            nativeAd.render()
        } else {
            renderCallback.onAdShowFail(-1, "自渲染暂不支持")
        }
    }
}
