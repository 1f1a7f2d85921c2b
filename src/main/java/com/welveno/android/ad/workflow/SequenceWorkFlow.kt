/*
 * Runs nodes in list order: start enters the first node whose enterCondition holds, and each
 * node's call to next enters the next later node that passes. Conditions are therefore checked at
 * the moment of each move, and onComplete runs once no node is left.
 */
package com.welveno.android.ad.workflow

import com.welveno.android.ad.utils.AdLog

internal class SequenceWorkFlow(
    private val nodes: List<WorkFlowNode>,
    private val onComplete: () -> Unit = {}
) : WorkFlow {

    private var currentNode: WorkFlowNode? = null

    override fun start() {
        // If no node passes here, nothing is entered and onComplete is not called.
        currentNode = nodes.firstOrNull { it.enterCondition() }
        currentNode?.enter(this)
    }

    override fun next() {
        var currentNodeIndex = -1
        if (currentNode == null) {
            AdLog.e("CJAdSdk.WorkFlow", "current node is null, forget to call start() ? ")
            return
        }
        if (nodes.indexOf(currentNode).also { currentNodeIndex = it } == -1) {
            return
        }

        currentNode = nodes.withIndex()
            .firstOrNull { it.index > currentNodeIndex && it.value.enterCondition() }?.value

        if (currentNode == null) {
            AdLog.d("CJAdSdk.WorkFlow", "nextNode not found, work flow exit.")
            onComplete()
        } else {
            AdLog.d("CJAdSdk.WorkFlow", "nextNode found, ready to enter.")
            currentNode!!.enter(this)
        }
    }
}
