/*
 * Wraps a SplashBean from local storage as an Ad that has an empty request id, no view of its own
 * and nothing to release on destroy.
 */
package com.welveno.android.ad.core.splash

import android.view.View

import androidx.annotation.RestrictTo

import com.welveno.android.ad.core.Ad
import com.welveno.android.ad.repository.model.SplashBean

@RestrictTo(RestrictTo.Scope.LIBRARY)
class LocalSplashAd(
    val adBean: SplashBean
) : Ad {
    override val requestId: String
        get() = ""

    override fun getAdView(): View?
        = null

    override fun destroy() {
        // do nothing
    }
}
