/*
 * Forwards show and close events to no-argument lambdas through the activity's runOnUiThread,
 * dropping the ad and its size.
 */
package com.welveno.android.ad.core

import android.app.Activity

class UiThreadAdRenderCallback(
    private val activity: Activity,
    private val onAdShow: () -> Unit,
    private val onAdFinish: () -> Unit,
) : AdRenderCallback {
    override fun onAdShow(ad: Ad, width: Int, height: Int) {
        // The inherited onAdShow receives zeros instead of the real size.
        super.onAdShow(ad, 0, 0)
        activity.runOnUiThread {
            onAdShow()
        }
    }

    override fun onAdClosed(ad: Ad) {
        activity.runOnUiThread {
            onAdFinish()
        }
    }
}
