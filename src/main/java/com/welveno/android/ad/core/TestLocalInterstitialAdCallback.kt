/*
 * Forwards interstitial show and close events to the two lambdas, ignoring the ad and its size;
 * clicks and show failures only log.
 */
package com.welveno.android.ad.core

class TestLocalInterstitialAdCallback(
    private val onShown: () -> Unit,
    private val onFinished: () -> Unit
) : AdRenderCallback {

    override fun onAdClicked(ad: Ad) {
        super.onAdClicked(ad)
    }

    override fun onAdShowFail(code: Int, message: String?) {
        super.onAdShowFail(code, message)
    }

    override fun onAdShow(ad: Ad, width: Int, height: Int) {
        onShown()
    }

    override fun onAdClosed(ad: Ad) {
        onFinished()
    }
}
