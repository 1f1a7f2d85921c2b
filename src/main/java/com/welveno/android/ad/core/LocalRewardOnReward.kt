/*
 * A no-op reward callback, so invoking it grants nothing here.
 */
package com.welveno.android.ad.core

object LocalRewardOnReward : (() -> Unit) {
    override fun invoke() {
    }
}
