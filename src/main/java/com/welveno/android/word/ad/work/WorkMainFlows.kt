/*
 * Assembles the startup sequence of interstitial ads and dialogs from cached flags and runs it in
 * order, telling the callback when every node has finished.
 */
package com.welveno.android.word.ad.work

import android.app.Activity
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.ad.workflow.InterstitialNode
import com.welveno.android.ad.workflow.PrivacyDialogNode
import com.welveno.android.ad.workflow.SequenceWorkFlow
import com.welveno.android.ad.workflow.VipDialogNode
import com.welveno.android.ad.workflow.WorkFlows

object WorkMainFlows {
    @JvmStatic
    fun startMainFlow(activity: Activity, callback: WorkFlows.MainFlowCallback) {
        // Interstitials between the VIP and privacy dialogs, each dialog only while not yet handled
        val flowNode = buildList {
            add(InterstitialNode(activity))
            if (!AdLocalCache.vipDialogShowed) {
                add(VipDialogNode(activity, callback))
            }
            add(InterstitialNode(activity))
            if (!AdLocalCache.isPrivacyAgree) {
                add(PrivacyDialogNode(activity, callback))
                add(InterstitialNode(activity))
            }
        }
        // Example: with the VIP dialog already shown and privacy agreed, only two interstitial
        // nodes run; with neither, five run before onFlowComplete.
        SequenceWorkFlow(flowNode) {
            callback.onFlowComplete()
        }.start()
    }
}
