/*
 * File-private no-op () -> Unit object; calling it does nothing at all.
 */
package com.welveno.android.ad.core

private object LocalSplashOnAdShow : () -> Unit{
    override fun invoke() {
    }
}
