/*
 * Forwards render events to caller lambdas. A shown ad is reported with its size and then added to
 * adAutoRelease. A closed ad first signals finish and is then removed from it.
 */
package com.welveno.android.ad.core

internal class FeedAdRenderCallback(
    private val onAdShown: (Ad, Int, Int) -> Unit,
    private val adAutoRelease: AdAutoRelease,
    private val onAdFinished: () -> Unit,
) : AdRenderCallback {
    override fun onAdShow(ad: Ad, width: Int, height: Int) {
        onAdShown(ad, width, height)
        adAutoRelease.addAd(ad)
    }

    override fun onAdClosed(ad: Ad) {
        onAdFinished()
        adAutoRelease.removeAd(ad)
    }
}
