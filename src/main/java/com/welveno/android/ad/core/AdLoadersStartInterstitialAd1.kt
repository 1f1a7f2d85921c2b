package com.welveno.android.ad.core

/**
 * No-op callback taking an ad, used where a caller needs no reaction.
 */
object AdLoadersStartInterstitialAd1 : ((Ad) -> Unit) {
    override fun invoke(ad: Ad) {
    }
}
