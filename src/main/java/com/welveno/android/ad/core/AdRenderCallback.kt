/*
 * Contract an ad renderer reports to: only onAdClosed must be implemented, while click, show and
 * show-failure default to a debug log through Timber.
 */
package com.welveno.android.ad.core

import androidx.annotation.RestrictTo

import com.welveno.android.ad.utils.Timber

@RestrictTo(RestrictTo.Scope.LIBRARY)
interface AdRenderCallback {
    fun onAdClicked(ad: Ad) {
        Timber.d("AdCallback onAdClicked ")
    }

    fun onAdClosed(ad: Ad)

    fun onAdShow(ad: Ad, width: Int, height: Int) {
        Timber.d("AdCallback onAdShow width $width , height $height")
    }

    fun onAdShowFail(code: Int, message: String?) {
        Timber.d("AdCallback onAdShowFail code $code, message $message")
    }
}
