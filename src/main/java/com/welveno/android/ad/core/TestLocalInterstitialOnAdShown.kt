/*
 * Singleton () -> Unit that does nothing when invoked.
 */
package com.welveno.android.ad.core

object TestLocalInterstitialOnAdShown : () -> Unit {
    override fun invoke() {
    }
}
