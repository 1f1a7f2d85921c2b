/*
 * File-private no-op (Int) -> Unit object; it ignores the given code.
 */
package com.welveno.android.ad.core

private object RewardOnInvalid : (Int) -> Unit{
    override fun invoke(code: Int) {
    }
}
