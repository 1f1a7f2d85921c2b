package com.welveno.android.repository.network

/**
 * The outcome of a request: its data, a load in progress (with cached data, if any), or the
 * failure.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Loading<out T>(val data: T? = null) : Result<T>()
    data class Error(val error: BusinessException) : Result<Nothing>()
}

/**
 * A failure with the server's code and message; code -100 marks failures without a server code.
 */
class BusinessException(code: Int, message: String?) : Exception(message) {
    val errorCode: Int = code
    val errorMessage: String? = message
}
