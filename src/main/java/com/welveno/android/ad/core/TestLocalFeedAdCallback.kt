/*
 * Forwards feed ad events to the supplied lambdas, passes each shown ad to adAutoRelease.addAd and
 * each closed ad to removeAd; clicks and show failures only log.
 */
package com.welveno.android.ad.core

class TestLocalFeedAdCallback(
    private val onAdShown: (Ad, width: Int, height: Int) -> Unit,
    private val adAutoRelease: AdAutoRelease,
    private val onAdFinished: () -> Unit
) : AdRenderCallback {

    override fun onAdClicked(ad: Ad) {
        super.onAdClicked(ad)
    }

    override fun onAdShowFail(code: Int, message: String?) {
        super.onAdShowFail(code, message)
    }

    override fun onAdShow(ad: Ad, width: Int, height: Int) {
        onAdShown(ad, width, height)
        // The ad is added only after onAdShown has returned.
        adAutoRelease.addAd(ad)
    }

    override fun onAdClosed(ad: Ad) {
        onAdFinished()
        adAutoRelease.removeAd(ad)
    }
}
