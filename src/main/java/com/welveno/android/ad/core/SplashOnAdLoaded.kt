/*
 * File-private no-op (Ad) -> Unit object; invoking it ignores the ad.
 */
package com.welveno.android.ad.core

private object SplashOnAdLoaded : (Ad) -> Unit{
    override fun invoke(ad: Ad) {
    }
}
