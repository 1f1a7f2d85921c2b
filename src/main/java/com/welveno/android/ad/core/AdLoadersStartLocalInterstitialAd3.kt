package com.welveno.android.ad.core

/**
 * Another no-op callback with no arguments; invoking it has no effect.
 */
object AdLoadersStartLocalInterstitialAd3 : (() -> Unit) {
    override fun invoke() {
    }
}
