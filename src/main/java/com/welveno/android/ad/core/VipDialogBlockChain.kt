/*
 * VIP dialog outcomes, where accepting or denying with an ad reports an ad count.
 */
package com.welveno.android.ad.core

interface VipDialogBlockChain {

    fun onAccept(afterCall: (adCount: Int) -> Unit, exitFlow: Boolean = true)

    fun deniedWithAd(onReward: (adCount: Int) -> Unit, exitFlow: Boolean = true) {}

    fun onDenied()
}
