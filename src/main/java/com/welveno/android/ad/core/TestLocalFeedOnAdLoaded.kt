/*
 * Singleton (Ad) -> Unit that ignores the ad it receives.
 */
package com.welveno.android.ad.core

object TestLocalFeedOnAdLoaded : (Ad) -> Unit {
    override fun invoke(ad: Ad) {
    }
}
