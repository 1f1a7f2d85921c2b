/*
 * Holds a remaining amount and its unit; neither has a default.
 */
package com.welveno.android.repository.network.api.model

data class ProductInfo(
    val pay_remain: Int,
    val pay_remain_unit: String,
)
