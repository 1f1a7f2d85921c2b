/*
 * Wraps a locally served VideoBean as an Ad that has no view and no request id of its own, and
 * holds nothing to release.
 */
package com.welveno.android.ad.core.reward

import android.view.View
import androidx.annotation.RestrictTo
import com.welveno.android.ad.core.Ad
import com.welveno.android.ad.repository.model.VideoBean

@RestrictTo(RestrictTo.Scope.LIBRARY)
class LocalRewardAd(val adBean: VideoBean) : Ad {
    override val requestId: String
        get() = ""

    override fun getAdView(): View?
        = null

    override fun destroy() {
        // nothing
    }
}
