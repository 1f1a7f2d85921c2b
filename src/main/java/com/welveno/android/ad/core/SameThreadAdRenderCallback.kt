/*
 * Adapts show and close events to two no-argument lambdas on the calling thread, dropping the ad
 * and its size.
 */
package com.welveno.android.ad.core

class SameThreadAdRenderCallback(
    private val onAdShow: () -> Unit,
    private val onAdFinish: () -> Unit,
) : AdRenderCallback {
    override fun onAdShow(ad: Ad, width: Int, height: Int) {
        onAdShow()
    }

    override fun onAdClosed(ad: Ad) {
        onAdFinish()
    }
}
