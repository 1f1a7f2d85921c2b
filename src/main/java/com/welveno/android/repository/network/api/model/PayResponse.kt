/*
 * Holds payment fields, all nullable and null by default; `package` needs backticks because
 * package is a Kotlin keyword.
 */
package com.welveno.android.repository.network.api.model

data class PayResponse(
    val appid: String? = null,
    val noncestr: String? = null,
    val `package`: String? = null,
    val partnerid: String? = null,
    val prepayid: String? = null,
    val sign: String? = null,
    val timestamp: Long? = null,
    val payData: PayData? = null,
    val payId: Int? = null,
)
