/*
 * A no-op show callback, so invoking it does nothing at all.
 */
package com.welveno.android.ad.core

object InterstitialOnAdShow : (() -> Unit) {
    override fun invoke() {
    }
}
