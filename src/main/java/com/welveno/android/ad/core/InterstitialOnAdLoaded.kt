/*
 * A no-op loaded callback that ignores the ad it receives.
 */
package com.welveno.android.ad.core

object InterstitialOnAdLoaded : ((Ad) -> Unit) {
    override fun invoke(ad: Ad) {
    }
}
