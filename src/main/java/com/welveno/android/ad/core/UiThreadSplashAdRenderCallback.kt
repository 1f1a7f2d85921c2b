/*
 * Posts splash ad events to the activity's UI thread; a show failure and a close both run
 * onAdFinishedAction, so either way the splash flow ends through that one action.
 */
package com.welveno.android.ad.core

import android.app.Activity

/**
 * 广告渲染回调实例
 */
private class UiThreadSplashAdRenderCallback(
    private val activity: Activity,
    private val onAdShowAction: () -> Unit,
    private val onAdFinishedAction: () -> Unit
) : AdRenderCallback {
    override fun onAdShow(ad: Ad, width: Int, height: Int) {
        super.onAdShow(ad, 0, 0)
        activity.runOnUiThread {
            onAdShowAction()
        }
    }

    override fun onAdShowFail(code: Int, message: String?) {
        // The default handler runs first, then the finish action is posted.
        super.onAdShowFail(code, message)
        activity.runOnUiThread {
            onAdFinishedAction()
        }
    }

    override fun onAdClosed(ad: Ad) {
        activity.runOnUiThread {
            onAdFinishedAction()
        }
    }

}
