/*
 * File-private no-op () -> Unit object; invoking it has no effect.
 */
package com.welveno.android.ad.core

private object RewardOnAdShow : () -> Unit{
    override fun invoke() {
    }
}
