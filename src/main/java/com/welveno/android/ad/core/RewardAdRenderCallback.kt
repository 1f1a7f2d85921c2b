/*
 * An ad render callback with extra reward and invalid-result events for rewarded ads; its three
 * overrides only delegate to the parent defaults.
 */
package com.welveno.android.ad.core

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
interface RewardAdRenderCallback : AdRenderCallback {

    fun onReward()

    fun onInvalid(code: Int)

    override fun onAdClicked(ad: Ad) {
        super.onAdClicked(ad)
    }

    override fun onAdShow(ad: Ad, width: Int, height: Int) {
        super.onAdShow(ad, width, height)
    }

    override fun onAdShowFail(code: Int, message: String?) {
        super.onAdShowFail(code, message)
    }
}
