/*
 * Record for a stored file link; every field has a zero or empty default.
 */
package com.welveno.android.repository.network.api.model

data class WordUrlInfo(
    val id: Int = 0,
    val oss_url: String = "",
    val docmind_id: String = "",
    val is_deleted: Int = 0
)
