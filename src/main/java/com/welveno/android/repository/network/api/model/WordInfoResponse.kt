/*
 * Reply model for an uploaded document; every field except id defaults to an empty string.
 */
package com.welveno.android.repository.network.api.model

data class WordInfoResponse(
    val id: String,
    val app_client: String = "",
    val customer_id: String = "",
    val img_url_array: String = "",
    val img_count: String = "",
    val docmind_id: String = ""
)
