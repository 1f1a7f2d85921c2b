/*
 * Wraps a loaded TTRewardVideoAd together with the request id it was loaded under. It has no view,
 * and destroy releases the mediation manager when one exists.
 */
package com.welveno.android.ad.core.reward

import android.view.View
import androidx.annotation.RestrictTo
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.welveno.android.ad.core.Ad

@RestrictTo(RestrictTo.Scope.LIBRARY)
class RewardAd(val nativeAd: TTRewardVideoAd, private val reqId: String) : Ad {
    override fun destroy() {
        nativeAd.mediationManager?.destroy()
    }

    override val requestId: String
        get() = reqId

    override fun getAdView(): View?
        = null
}
