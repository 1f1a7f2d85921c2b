/*
 * File-private no-op (Ad) -> Unit object; it ignores the passed ad.
 */
package com.welveno.android.ad.core

private object LocalSplashOnAdLoaded : (Ad) -> Unit{
    override fun invoke(ad: Ad) {
    }
}
