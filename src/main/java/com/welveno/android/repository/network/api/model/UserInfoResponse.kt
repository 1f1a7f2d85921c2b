/*
 * Holds one user's account details as an immutable value, with equality decided by its fields.
 */
package com.welveno.android.repository.network.api.model

/**
 * Every field has a default, and those defaults describe a guest: isGuest is true and is_vip is
 * false.
 */
data class UserInfoResponse(
    val id: Int = 0,
    val nickname: String = "",
    val head_img_url: String = "",
    val mobile: String = "",
    val expire_time: String = "",
    val `is_vip`: Boolean = false,
    val is_give: Int = 0,
    val isGuest: Boolean = true,
    val usable_count: Int = 0,
    val score_count: Int = 0,
)
