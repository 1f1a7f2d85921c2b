package com.welveno.android.ad.workflow

/** A flow of nodes: [start] enters the first node, [next] the one after the current node. */
internal interface WorkFlow {
    fun start()
    fun next()
}
