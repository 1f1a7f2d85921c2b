/*
 * Workflow step that asks the host to show the privacy dialog, with strictMode false, while
 * agreement has not been stored and the activity is alive. Accepting stores agreement, runs the
 * host's afterCall and then advances the flow. Denying kills the process, so the flow never goes
 * past a refusal.
 */
package com.welveno.android.ad.workflow

import android.app.Activity
import android.os.Process

import com.welveno.android.ad.core.PrivacyDialogBlockChain
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.ad.utils.AdLog
import com.welveno.android.ad.workflow.WorkFlows.MainFlowCallback

import kotlin.system.exitProcess

internal class PrivacyDialogNode(
    private val activity: Activity,
    private val callback: MainFlowCallback,
) :
    WorkFlowNode {

    override fun enterCondition(): Boolean =
        !AdLocalCache.isPrivacyAgree && !activity.isFinishing && !activity.isDestroyed

    override fun enter(workFlow: WorkFlow) {
        // The activity may finish after enterCondition passed; skipping still calls exit so later
        // nodes run.
        if (activity.isFinishing || activity.isDestroyed) {
            AdLog.d("CJAdSdk.WorkFlow", "PrivacyDialogNode enter, but activity is destroyed, skip.")
            exit(workFlow)
            return
        }
        callback.showPrivacyDialog(object : PrivacyDialogBlockChain {
            override fun onAccept(afterCall: () -> Unit) {
                // Set before afterCall and exit, so code they run already sees agreement recorded.
                AdLocalCache.isPrivacyAgree = true
                AdLog.d("CJAdSdk.WorkFlow", "PrivacyDialog onAccept.")
                afterCall()
                exit(workFlow)
            }

            override fun onDenied() {
                Process.killProcess(Process.myPid())
                exitProcess(0)
            }
        }, false)
        AdLog.d("CJAdSdk.WorkFlow", "PrivacyDialogNode enter, show privacy dialog.")
    }
}
