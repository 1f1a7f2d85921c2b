/*
 * Wraps one ad-SDK feed ad with the request id it was loaded under, delegating its view and
 * destroy calls to that ad.
 */
package com.welveno.android.ad.core.feed

import android.view.View
import androidx.annotation.RestrictTo
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.welveno.android.ad.core.Ad

@RestrictTo(RestrictTo.Scope.LIBRARY)
class FeedAd(val nativeAd: TTFeedAd, val reqId: String) : Ad {
    override fun getAdView() = nativeAd.adView

    override val requestId get() = reqId

    override fun destroy() {
        nativeAd.destroy()
    }
}
