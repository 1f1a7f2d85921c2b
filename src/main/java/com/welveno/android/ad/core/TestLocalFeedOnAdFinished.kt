/*
 * Singleton () -> Unit whose invoke ignores the call entirely.
 */
package com.welveno.android.ad.core

object TestLocalFeedOnAdFinished : () -> Unit {
    override fun invoke() {
    }
}
