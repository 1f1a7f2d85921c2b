/*
 * Forwards reward ad events to its lambdas through activity.runOnUiThread, so each action runs on
 * the main thread whichever thread the renderer reports from. onInvalid treats ErrorCode.Success
 * as a reward, and closing triggers nothing.
 */
package com.welveno.android.ad.core

import android.app.Activity

/**
 * 广告渲染回调实例
 */
internal class UiThreadRewardAdRenderCallback(
    private val activity: Activity,
    private val onAdShowAction: () -> Unit,
    private val onRewardAction: () -> Unit,
    private val onInvalidAction: (Int) -> Unit
) : RewardAdRenderCallback {
    /**
     * The reported width and height are not passed on.
     */
    override fun onAdShow(ad: Ad, width: Int, height: Int) {
        activity.runOnUiThread {
            onAdShowAction()
        }
    }

    override fun onReward() {
        activity.runOnUiThread {
            onRewardAction()
        }
    }

    override fun onInvalid(code: Int) {
        activity.runOnUiThread {
            if (code == ErrorCode.Success) {
                onRewardAction()
            } else {
                onInvalidAction(code)
            }
        }
    }

    override fun onAdClosed(ad: Ad) {
    }

}
