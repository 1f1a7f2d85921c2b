/*
 * Describes one VIP option; only isSelect can change after it is created.
 */
package com.welveno.android.repository.network.api.model

data class VipBean(
    val id: Int,
    val title: String,
    val amount: String,
    val is_recommend: Int,
    var isSelect: Boolean = false
)
