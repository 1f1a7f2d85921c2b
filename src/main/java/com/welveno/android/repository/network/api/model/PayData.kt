/*
 * Wraps one optional payment string, which is null by default.
 */
package com.welveno.android.repository.network.api.model

data class PayData(
    val applyPayStr: String? = null,
)
