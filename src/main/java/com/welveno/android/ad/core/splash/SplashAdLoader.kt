/*
 * Loads one splash ad through the CSJ SDK and turns its callbacks into a single suspending result.
 * load() waits for the container to be posted so its size can be read, then builds an AdSlot from
 * that size with createAdSlot and hands a listener to the SDK. Only the load-failure,
 * render-success and render-failure callbacks resume the coroutine, so a loaded ad is returned
 * only after it has rendered. isColdLaunch picks the Splash or ReSplash position in reports and is
 * carried into the returned SplashAd.
 */
package com.welveno.android.ad.core.splash

import android.app.Activity
import android.view.ViewGroup

import androidx.annotation.RestrictTo

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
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
internal class SplashAdLoader(
    val isColdLaunch: Boolean,
    private val adContainer: ViewGroup
) : AdLoader {

    override suspend fun load(activity: Activity): AdLoadState {
        // The coroutine ends with either Success or Error, and the requestId made below ties
        // together the log lines and reports of this one attempt.
        return suspendCoroutine { continuation ->
            val requestId = UUID.randomUUID().toString()
            AdLog.d("CJAdSdk.AdLoad.Splash", "SplashAd start to load requestId ${requestId}")
            val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
            // Reading the size inside post moves it to a later main-thread pass, after the
            // container has had a chance to be laid out. A zero side falls back to the screen: an
            // unmeasured container on a 1080x2340 screen with an 80 px status bar asks for
            // 1080x2420.
            adContainer.post {
                val width = adContainer.width
                val height = adContainer.height
                val containerWidth = if (width == 0) {
                    DisplayHelper.getScreenWidth(activity)
                } else width
                val containerHeight = if (height == 0) {
                    DisplayHelper.getScreenHeight(activity) +
                            DisplayHelper.getStatusBarHeight(activity)
                } else height
                mTTAdNative.loadSplashAd(
                    createAdSlot(containerWidth, containerHeight), object : TTAdNative.CSJSplashAdListener {
                        // Does not resume the coroutine, because the result comes from the render
                        // callbacks that follow.
                        override fun onSplashLoadSuccess(csjSplashAd: CSJSplashAd) {
                            AdLog.d("CJAdSdk.AdLoad.Splash", "SplashAd load success, requestId ${requestId}")
                        }

                        override fun onSplashLoadFail(csjAdError: CSJAdError) {
                            AdLog.e(
                                "CJAdSdk.AdLoad.Splash",
                                "SplashAd load failed , requestId ${requestId}, code ${csjAdError.code}, message, ${csjAdError.msg}"
                            )
                            // The error is reported with the SDK code as text and a zero price,
                            // under Splash for cold launches and ReSplash otherwise.
                            ReportHelper.reportAdEvent(ReportHelper.AdEventType.AdError, requestId, null, if (isColdLaunch) ReportHelper.AdPositionType.Splash else ReportHelper.AdPositionType.ReSplash, 0, csjAdError.code.toString())

                            continuation.resume(AdLoadState.Error(ErrorCode.ErrorAdLoadFailed, csjAdError.msg))
                        }

                        override fun onSplashRenderSuccess(csjSplashAd: CSJSplashAd) {
                            // A rendered ad is still dropped when AdSdk.isBlack() is true, and the
                            // caller gets an Error instead of the ad.
                            if (AdSdk.isBlack()) {
                                AdLog.e(
                                    "CJAdSdk.AdLoad.Splash",
                                    "SplashAd in black list , requestId ${requestId}"
                                )
                                continuation.resume(AdLoadState.Error(ErrorCode.ErrorAdLoadFailed, "黑名单命中"))
                            } else {
                                AdLog.d("CJAdSdk.AdLoad.Splash", "SplashAd load success.")
                                // The load is reported only when both the mediation manager and
                                // its best eCPM are present. A missing network name is sent as an
                                // empty string, and the price goes through ReportHelper.toCpmInt.
                                csjSplashAd.mediationManager?.bestEcpm?.let {
                                    ReportHelper.reportAdEvent(ReportHelper.AdEventType.AdLoaded, requestId, it.sdkName ?: "", if (isColdLaunch) ReportHelper.AdPositionType.Splash else ReportHelper.AdPositionType.ReSplash, ReportHelper.toCpmInt(it.ecpm), null)
                                }
                                // The returned ad keeps the same requestId and launch type, so
                                // later events can be linked to this load.
                                continuation.resume(AdLoadState.Success(SplashAd(csjSplashAd, requestId, isColdLaunch)))
                            }
                        }

                        // A render failure ends the load as a failure, so the caller does not wait
                        // forever.
                        override fun onSplashRenderFail(
                            csjSplashAd: CSJSplashAd,
                            csjAdError: CSJAdError
                        ) {
                            AdLog.e(
                                "CJAdSdk.AdLoad",
                                "SplashAd render failed , requestId ${requestId}, code ${csjAdError.code}, message, ${csjAdError.msg}"
                            )
                            continuation.resume(AdLoadState.Error(ErrorCode.ErrorAdLoadFailed, csjAdError.msg))
                        }

                    }, 3500
                )

            }

        }
    }


    companion object {

        /**
         * Builds the request for the configured splash ad id. The express size is given in dp
         * converted from the pixel size, and the image size in raw pixels. The mediation settings
         * turn on the shake button and bid notification, turn off splash preload, and leave sound
         * unmuted at full volume.
         */
        fun createAdSlot(width: Int, height: Int): AdSlot {
            val expressWidthDp = DisplayHelper.pxToDp(width)
            val expressHeightDp = DisplayHelper.pxToDp(height)
            return AdSlot.Builder()
                .setCodeId(AdSdk.adConfig.adParamsProvider.splashAdId)
                .setExpressViewAcceptedSize(
                    expressWidthDp.toFloat(),
                    expressHeightDp.toFloat()
                ).setImageAcceptedSize(
                    width,
                    height
                ).setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setSplashShakeButton(true)
                        .setSplashPreLoad(false)
                        .setMuted(false)
                        .setVolume(1f)
                        .setBidNotify(true)
                        .build()
                )
                .build()
        }
    }

}
