/*
 * Holds a locally served InsertBean as an Ad; it has no view, an empty request id and nothing to
 * release on destroy.
 */
package com.welveno.android.ad.core.interstitial

import android.view.View
import androidx.annotation.RestrictTo
import com.welveno.android.ad.core.Ad
import com.welveno.android.ad.repository.model.InsertBean

/**
 * 本地插屏广告 AD
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class LocalInterstitialAd(val adBean: InsertBean): Ad {
    override fun getAdView(): View? {
        return null
    }

    override val requestId: String get() {
        return ""
    }

    override fun destroy() {
    }

}
