/*
 * Holds a login result; id, login_type and token have no default and must be given, while the
 * other fields default to empty text or false.
 */
package com.welveno.android.repository.network.api.model

data class LoginResponse(
    val id: Int,
    val head_img_url: String = "",
    val nickname: String = "",
    val mobile: String = "",
    val is_bind_wechat: Boolean = false,
    val login_type: Int,
    val token: String,
    val expire_time: String = "",
    val is_vip: Boolean = false,
)
