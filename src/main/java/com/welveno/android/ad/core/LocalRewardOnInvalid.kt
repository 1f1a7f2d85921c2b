/*
 * No-op (Int) -> Unit object; invoking it ignores the given code.
 */
package com.welveno.android.ad.core

internal object LocalRewardOnInvalid : (Int) -> Unit{
    override fun invoke(code: Int) {
    }
}
