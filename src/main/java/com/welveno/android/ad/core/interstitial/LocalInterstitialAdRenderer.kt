/*
 * Shows a local ad by storing it and its callback in LocalInsertAdActivity's static fields, then
 * launching that activity with the ad's bean.
 */
package com.welveno.android.ad.core.interstitial

import android.app.Activity
import androidx.annotation.RestrictTo
import com.welveno.android.ad.activity.LocalInsertAdActivity
import com.welveno.android.ad.core.AdRenderCallback
import com.welveno.android.ad.core.AdRenderer

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class LocalInterstitialAdRenderer(private val activity: Activity) :
    AdRenderer<LocalInterstitialAd, AdRenderCallback> {

    override fun render(ad: LocalInterstitialAd, renderCallback: AdRenderCallback) {
        // The fields are set before launch so the new activity can read them.
        LocalInsertAdActivity.cacheAd = ad
        LocalInsertAdActivity.cacheAdRenderCallback = renderCallback
        LocalInsertAdActivity.launch(activity, ad.adBean)
        // onAdShow is called as soon as launch returns, without waiting for the activity to
        // appear.
        renderCallback.onAdShow(ad, 0, 0)
    }
}
