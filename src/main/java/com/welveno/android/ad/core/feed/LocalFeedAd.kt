/*
 * Presents a locally stored feed entry as an Ad. It supplies no view and an empty request id, and
 * destroy only drops feedAdView.
 */
package com.welveno.android.ad.core.feed

import android.view.View
import androidx.annotation.RestrictTo
import com.welveno.android.ad.core.Ad
import com.welveno.android.ad.repository.model.FeedBean

@RestrictTo(RestrictTo.Scope.LIBRARY)
class LocalFeedAd(val adBean: FeedBean) : Ad {
    var feedAdView: View? = null

    override fun getAdView(): View? = null

    override val requestId: String get() = ""

    override fun destroy() {
        feedAdView = null
    }
}
