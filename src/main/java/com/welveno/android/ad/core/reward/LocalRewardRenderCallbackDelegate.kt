/*
 * Gives one fixed object that forwards every reward callback to whichever callback was last stored
 * in it. While none is stored, the calls are dropped.
 */
package com.welveno.android.ad.core.reward

import androidx.annotation.RestrictTo
import com.welveno.android.ad.core.Ad
import com.welveno.android.ad.core.RewardAdRenderCallback

@RestrictTo(RestrictTo.Scope.LIBRARY)
object LocalRewardRenderCallbackDelegate : RewardAdRenderCallback {
    /**
     * LocalRewardAdRenderer sets this on each render, and nothing here clears it.
     */
    var renderCallback: RewardAdRenderCallback? = null

    override fun onAdClosed(ad: Ad) {
        renderCallback?.onAdClosed(ad)
    }

    override fun onReward() {
        renderCallback?.onReward()
    }

    override fun onInvalid(code: Int) {
        renderCallback?.onInvalid(code)
    }

    override fun onAdClicked(ad: Ad) {
        renderCallback?.onAdClicked(ad)
    }

    override fun onAdShow(ad: Ad, width: Int, height: Int) {
        // The width and height given by the caller are replaced by zeros.
        renderCallback?.onAdShow(ad, 0, 0)
    }

    override fun onAdShowFail(code: Int, message: String?) {
        renderCallback?.onAdShowFail(code, message)
    }
}
