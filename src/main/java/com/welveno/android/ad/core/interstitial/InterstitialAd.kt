/*
 * Wraps a loaded full-screen video ad with its full-screen flag and request id; it offers no view,
 * and destroy releases the ad's mediation manager when present.
 */
package com.welveno.android.ad.core.interstitial

import android.view.View
import androidx.annotation.RestrictTo
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.welveno.android.ad.core.Ad

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class InterstitialAd(
    val ad: TTFullScreenVideoAd,
    val fullAd: Boolean,
    private val reqId: String): Ad {
    override fun getAdView(): View? {
        return null
    }

    override val requestId: String get() {
        return reqId
    }

    override fun destroy() {
        ad.mediationManager?.destroy()
    }

}
