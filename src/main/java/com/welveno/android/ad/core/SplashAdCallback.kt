/*
 * Adapts ad events for a splash screen: onShown runs when the ad appears, and onFinished runs when
 * it closes or fails to show, both on the activity's UI thread.
 */
package com.welveno.android.ad.core

import android.app.Activity

class SplashAdCallback(
    private val activity: Activity,
    private val onShown: () -> Unit,
    private val onFinished: () -> Unit
) : AdRenderCallback {

    override fun onAdClicked(ad: Ad) {
        super.onAdClicked(ad)
    }

    override fun onAdShow(ad: Ad, width: Int, height: Int) {
        super.onAdShow(ad, width, height)
        // runOnUiThread runs the lambda at once when already on the UI thread, otherwise posts it
        // there.
        activity.runOnUiThread { onShown.invoke() }
    }

    override fun onAdClosed(ad: Ad) {
        activity.runOnUiThread { onFinished.invoke() }
    }

    override fun onAdShowFail(code: Int, message: String?) {
        super.onAdShowFail(code, message)
        activity.runOnUiThread { onFinished.invoke() }
    }
}
