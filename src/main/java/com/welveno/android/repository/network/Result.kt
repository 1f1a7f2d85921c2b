package com.welveno.android.repository.network

/**
 * Outcome of a request: its data, still loading (with any data known so far), or a business error.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()

    data class Loading<out T>(val data: T? = null) : Result<T>()

    data class Error(val error: BusinessException) : Result<Nothing>()
}

/**
 * A failed request: the server's code and message, or -100 and the cause's message.
 */
class BusinessException(code: Int, message: String?) : Exception(message) {
    val errorCode: Int = code
    val errorMessage: String? = message
}
