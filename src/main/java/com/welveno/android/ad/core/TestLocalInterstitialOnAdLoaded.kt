/*
 * Singleton (Ad) -> Unit that discards the ad passed in.
 */
package com.welveno.android.ad.core

object TestLocalInterstitialOnAdLoaded : (Ad) -> Unit {
    override fun invoke(ad: Ad) {
    }
}
