/*
 * Singleton () -> Unit whose invoke returns without any effect.
 */
package com.welveno.android.ad.core

object TestLocalInterstitialOnAdFinished : () -> Unit {
    override fun invoke() {
    }
}
