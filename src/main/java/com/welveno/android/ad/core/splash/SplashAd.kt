/*
 * Wraps a loaded CSJSplashAd as an Ad, exposing its splash view, its request id and a cold-launch
 * flag; destroy releases the mediation manager when one is present.
 */
package com.welveno.android.ad.core.splash

import android.view.View

import androidx.annotation.RestrictTo

import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.welveno.android.ad.core.Ad

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class SplashAd(
    val splashAd: CSJSplashAd,
    private val reqId: String,
    val coldLaunch: Boolean
) : Ad {
    override fun getAdView(): View? = splashAd.splashView
    override fun destroy() {
        splashAd.mediationManager?.let {
            it.destroy()
        }
    }

    override val requestId: String get() = reqId
}
