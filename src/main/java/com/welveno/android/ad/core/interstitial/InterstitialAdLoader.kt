/*
 * Loads one full-screen or interstitial video ad through the TT ad SDK and suspends until the SDK
 * reports an outcome. load creates a request id, builds the slot with getAdSlotInterstitial and
 * starts loading with a listener. On error the listener reports the failure and resumes with an
 * error state. Once the video is cached, it reports the best eCPM and resumes with an
 * InterstitialAd carrying the same request id. The fullAd flag picks the code id, the log tag and
 * the reported position type throughout.
 */
package com.welveno.android.ad.core.interstitial

import android.app.Activity
import androidx.annotation.RestrictTo
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.welveno.android.ad.core.AdLoadState
import com.welveno.android.ad.core.AdLoader
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.core.ErrorCode
import com.welveno.android.ad.repository.ReportHelper
import com.welveno.android.ad.utils.AdLog
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class InterstitialAdLoader(private val fullAd: Boolean) : AdLoader {
    override suspend fun load(activity: Activity): AdLoadState {
        // 生成此次请求唯一请求id
        val requestId = UUID.randomUUID().toString()
        val logTag = if (fullAd) "CJAdSdk.AdLoad.Full" else "CJAdSdk.AdLoad.Insert"
        AdLog.d(logTag, "start to load interstitialAd , requestId $requestId.")
        // Only onError and the one-argument onFullScreenVideoCached resume the continuation, so
        // the call stays suspended until the SDK invokes one of them.
        return suspendCoroutine { continuation ->
            var listener = object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    // The failure is reported with a null network name, cpm 0 and the SDK code as
                    // text, then the coroutine resumes with ErrorAdLoadFailed and the SDK message.
                    AdLog.e(logTag, "interstitialAd load failed, requestId $requestId, code $code, message $message")
                    // 上报代码位请求失败
                    ReportHelper.reportAdEvent(ReportHelper.AdEventType.AdError, requestId, null, if (fullAd) ReportHelper.AdPositionType.Full else ReportHelper.AdPositionType.Interstitial, 0, code.toString())
                    continuation.resume(AdLoadState.Error(ErrorCode.ErrorAdLoadFailed, message))
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                    // 此回调不用，加载完毕会回调 onFullScreenVideoCached
                    AdLog.d(logTag, "interstitialAd onFullScreenVideoAdLoad, requestId $requestId")
                }

                // The no-argument overload is left empty; resumption happens only in the overload
                // that receives the ad.
                override fun onFullScreenVideoCached() {
                }

                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
                    // The loaded event is reported only when the mediation manager has a best
                    // eCPM, with an empty network name as fallback; success is returned either
                    // way.
                    AdLog.d(logTag, "interstitialAd onFullScreenVideoCached, load success. requestId $requestId")
                    // 上报代码位请求成功
                    ad.mediationManager?.bestEcpm?.let {
                        ReportHelper.reportAdEvent(ReportHelper.AdEventType.AdLoaded, requestId, it.sdkName ?: "", if (fullAd) ReportHelper.AdPositionType.Full else ReportHelper.AdPositionType.Interstitial, ReportHelper.toCpmInt(it.ecpm), null)
                    }
                    // The wrapper keeps this request id, so the renderer's show report uses the
                    // same id as this load report.
                    continuation.resume(AdLoadState.Success(InterstitialAd(ad, fullAd, requestId)))
                }
            }
            // A fresh TTAdNative is created from the given activity on each load.
            val ttAdNative = TTAdSdk.getAdManager().createAdNative(activity)
            ttAdNative.loadFullScreenVideoAd(getAdSlotInterstitial(fullAd), listener)
        }
    }

    companion object {
        /**
         * The code id comes from the ad config's parameter provider, full or interstitial by flag;
         * mediation is set unmuted at volume 1.0 with bid notification on.
         */
        fun getAdSlotInterstitial(fullAd: Boolean): AdSlot {
            val codeId =
                if (fullAd) AdSdk.adConfig.adParamsProvider.fullAdId else AdSdk.adConfig.adParamsProvider.interstitialAdId
            return AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(1) // 竖屏
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setMuted(false)
                        .setVolume(1.0f)
                        .setBidNotify(true)
                        .build()
                )
                .build()
        }
    }
}
