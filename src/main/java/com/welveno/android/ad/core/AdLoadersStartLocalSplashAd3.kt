package com.welveno.android.ad.core

/**
 * No-op callback; invoking it has no effect.
 */
private object AdLoadersStartLocalSplashAd3 : () -> Unit{
    override fun invoke() {
    }
}
