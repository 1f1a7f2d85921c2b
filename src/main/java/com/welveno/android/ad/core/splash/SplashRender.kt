/*
 * Places a loaded splash ad into a container supplied by the caller and forwards the ad's show,
 * click and close events to an AdRenderCallback. render first installs a listener on the wrapped
 * CSJSplashAd, then puts the ad's view into the container in place of whatever the container held.
 * When the ad is shown, it reports the eCPM and an AdShowed event through ReportHelper before
 * notifying the callback. It uses the Splash position when coldLaunch is true and the ReSplash
 * position otherwise.
 */
package com.welveno.android.ad.core.splash

import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.welveno.android.ad.core.AdRenderCallback
import com.welveno.android.ad.core.AdRenderer
import com.welveno.android.ad.repository.ReportHelper
import com.welveno.android.ad.utils.DisplayHelper

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class SplashRender(
    private val adContainer: ViewGroup
) : AdRenderer<SplashAd, AdRenderCallback> {

    /**
     * The listener is installed even when getAdView returns null; in that case render returns
     * early and leaves the container unchanged.
     */
    override fun render(ad: SplashAd, renderCallback: AdRenderCallback) {
        // 处理事件回调
        ad.splashAd.splashAdListener = object : CSJSplashAd.SplashAdListener {
            // Reporting happens only when the mediation manager and its show eCPM are both
            // present, but the callback is notified either way, with 0 and 0 as its last two
            // arguments.
            override fun onSplashAdShow(csjSplashAd: CSJSplashAd) {
                // 开屏广告的展示回调，上报展示的 eCPM 数据
                ad.splashAd.mediationManager?.showEcpm?.also { ecpm ->
                    val cpm = ReportHelper.toCpmInt(ecpm.ecpm)
                    // When sdkName is missing, the platform id is reported as an empty string.
                    ReportHelper.reportCpm(
                        adPlatformId = ecpm.sdkName ?: "",
                        adPosition = if (ad.coldLaunch) {
                            // 冷启动阶段的开屏广告位
                            ReportHelper.AdPositionType.Splash
                        } else {
                            // 温启动阶段的开屏广告位
                            ReportHelper.AdPositionType.ReSplash
                        },
                        cpm = cpm
                    )
                    // This event uses the same converted cpm and position as the cpm report above,
                    // is tied to the ad's requestId, and carries no error code.
                    ReportHelper.reportAdEvent(
                        requestId = ad.requestId,
                        eventType = ReportHelper.AdEventType.AdShowed,
                        platformId = ecpm.sdkName ?: "",
                        adPosition = if (ad.coldLaunch) {
                            // 冷启动阶段的开屏广告位
                            ReportHelper.AdPositionType.Splash
                        } else {
                            // 温启动阶段的开屏广告位
                            ReportHelper.AdPositionType.ReSplash
                        },
                        cpm = cpm,
                        errorCode = null
                    )
                }
                renderCallback.onAdShow(ad, 0, 0)
            }

            override fun onSplashAdClick(csjSplashAd: CSJSplashAd) {
                renderCallback.onAdClicked(ad)
            }

            override fun onSplashAdClose(csjSplashAd: CSJSplashAd, closeType: Int) {
                renderCallback.onAdClosed(ad)
            }
        }
        val adView = ad.getAdView() ?: return
        // The view is detached first because ViewGroup.addView throws for a child that already has
        // a parent.
        DisplayHelper.removeFromParent(adView)
        // Clearing the container leaves this ad's view as its only child.
        adContainer.removeAllViews()
        adContainer.addView(adView)
    }

}
