/*
 * Singleton (Ad, Int, Int) -> Unit that discards ad and dimensions.
 */
package com.welveno.android.ad.core

object TestLocalFeedOnAdShown : (Ad, Int, Int) -> Unit {
    override fun invoke(ad: Ad, width: Int, height: Int) {
    }
}
