/*
 * Carries the record of one VIP payment order, with its product details nested as a ProductInfo.
 */
package com.welveno.android.repository.network.api.model

/**
 * Every field is required, since none has a default.
 */
data class VipPayResponse(
    val amount: String,
    val app_client: String,
    val channel: String,
    val created_time: String,
    val customer_id: Int,
    val id: Int,
    val order_no: String,
    val pay_amount: String,
    val pay_type: String,
    val product_id: String,
    val product_info: ProductInfo,
    val product_title: String,
    val updated_time: String,
    val version: String
)
