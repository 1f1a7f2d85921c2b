/*
 * Stateless do-nothing () -> Unit, usable wherever a callback is required.
 */
package com.welveno.android.ad.core

object SplashAdNoop : () -> Unit {
    override fun invoke() {
    }
}
