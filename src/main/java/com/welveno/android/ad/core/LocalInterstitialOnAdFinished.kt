/*
 * A no-op finish callback, so invoking it has no effect.
 */
package com.welveno.android.ad.core

object LocalInterstitialOnAdFinished : (() -> Unit) {
    override fun invoke() {
    }
}
