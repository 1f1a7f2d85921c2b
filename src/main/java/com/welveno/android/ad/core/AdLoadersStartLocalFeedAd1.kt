package com.welveno.android.ad.core

/**
 * No-op callback taking an ad, used where loading needs no reaction.
 */
object AdLoadersStartLocalFeedAd1 : ((Ad) -> Unit) {
    override fun invoke(ad: Ad) {
    }
}
