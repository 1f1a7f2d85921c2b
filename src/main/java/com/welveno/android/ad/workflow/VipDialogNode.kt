/*
 * Workflow step that asks the host to show the VIP dialog while it is not marked shown and the
 * activity is alive. onAccept and deniedWithAd each start a rewarded ad and pass its result code
 * to the host's callback. Code 200 advances the flow, any other code advances it only when
 * exitFlow is true, and onDenied advances at once.
 */
package com.welveno.android.ad.workflow

import android.app.Activity

import com.welveno.android.ad.core.AdLoaders
import com.welveno.android.ad.core.VipDialogBlockChain
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.ad.utils.AdLog
import com.welveno.android.ad.workflow.WorkFlows.MainFlowCallback

/**
 * VIP弹窗节点.
 */
internal class VipDialogNode(
    private val activity: Activity,
    private val callback: MainFlowCallback
) : WorkFlowNode {

    override fun enterCondition(): Boolean =
        !AdLocalCache.vipDialogShowed && !activity.isFinishing && !activity.isDestroyed

    override fun enter(workFlow: WorkFlow) {
        if (activity.isFinishing || activity.isDestroyed) {
            AdLog.d("CJAdSdk.WorkFlow", "VipDialogNode enter, but activity is destroyed, skip.")
            exit(workFlow)
            return
        }
        callback.showVipDialog(object : VipDialogBlockChain {
            override fun onAccept(afterCall: (Int) -> Unit, exitFlow: Boolean) {
                val rewardCall: (Int) -> Unit = {
                    afterCall(it)
                    if (it == 200) {
                        // Only an accepted dialog with code 200 marks it shown; deniedWithAd
                        // advances without this, so the next main flow builds the dialog in again.
                        AdLocalCache.vipDialogShowed = true
                        exit(workFlow)
                    } else if (exitFlow) {
                        exit(workFlow)
                    }
                }
                // The ad's third callback counts as code 200; the fourth forwards its own code.
                AdLoaders.startRewardAd(activity, {}, { rewardCall(200) }, {
                    rewardCall(it)
                })
            }

            override fun deniedWithAd(onReward: (Int) -> Unit, exitFlow: Boolean) {
                AdLoaders.startRewardAd(activity, {}, {
                    onReward(200)
                    exit(workFlow)
                }, {
                    onReward(it)
                    if (it == 200) {
                        exit(workFlow)
                    } else if (exitFlow) {
                        exit(workFlow)
                    }
                })
            }

            override fun onDenied() {
                exit(workFlow)
            }
        })
        AdLog.d("CJAdSdk.WorkFlow", "VipDialogNode enter, show vip dialog.")
    }
}
