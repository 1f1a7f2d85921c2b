/*
 * Maps reward render events straight onto two lambdas on whatever thread calls it; onInvalid with
 * ErrorCode.Success counts as a reward, and closing does nothing.
 */
package com.welveno.android.ad.core

/**
 * 广告渲染回调实例
 */
internal class LocalRewardAdRenderCallback(
    private val onRewardAction: () -> Unit,
    private val onInvalidAction: (Int) -> Unit
) : RewardAdRenderCallback {

    override fun onReward() {
        onRewardAction()
    }

    override fun onInvalid(code: Int) {
        if (code == ErrorCode.Success) {
            onRewardAction()
        } else {
            onInvalidAction(code)
        }
    }

    override fun onAdClosed(ad: Ad) {

    }

}
