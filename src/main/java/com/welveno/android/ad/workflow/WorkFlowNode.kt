package com.welveno.android.ad.workflow

internal interface WorkFlowNode {

    /** I can be skipped if return false. */
    fun enterCondition(): Boolean = true

    /** Enter this flow node. */
    fun enter(workFlow: WorkFlow)

    /**
     * Exit this flow node, and go to next flow node.
     * normally call this in [enter].
     */
    fun exit(workFlow: WorkFlow) {
        // Default advances the flow; every path of a node must end here once.
        workFlow.next()
    }
}
