/*
 * Forwards render events to caller lambdas, adding each shown ad to adAutoRelease and removing it
 * again on close.
 */
package com.welveno.android.ad.core

class AutoReleaseAdRenderCallback(
    private val onAdShown: (Ad, Int, Int) -> Unit,
    private val adAutoRelease: AdAutoRelease,
    private val onAdFinished: () -> Unit,
) : AdRenderCallback {
    override fun onAdShow(ad: Ad, width: Int, height: Int) {
        onAdShown.invoke(ad, width, height)
        // 记录广告
        adAutoRelease.addAd(ad)
    }
    override fun onAdClosed(ad: Ad) {
        // onAdFinished runs before the ad is removed.
        onAdFinished()
        // 移除广告
        adAutoRelease.removeAd(ad)
    }
}
