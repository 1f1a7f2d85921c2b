/*
 * A no-op show callback that ignores the ad and its size.
 */
package com.welveno.android.ad.core

object LocalFeedOnAdShown : ((Ad, Int, Int) -> Unit) {
    override fun invoke(ad: Ad, width: Int, height: Int) {
    }
}
