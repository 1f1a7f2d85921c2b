/*
 * A no-op loaded callback that ignores the ad it receives.
 */
package com.welveno.android.ad.core

object LocalInterstitialOnAdLoaded : ((Ad) -> Unit) {
    override fun invoke(ad: Ad) {
    }
}
