package com.welveno.android.repository.network.api

/**
 * Standard API response wrapper (code + msg + data)
 */
data class ApiResponse<T>(
    val code: Int,
    val msg: String,
    val data: T
) {
    /**
     * Both 0 and 200 count as success, so callers need not know which convention a given endpoint
     * uses.
     */
    val isSuccessful: Boolean get() = code == 0 || code == 200
}
