package com.welveno.android.ad.network

import com.welveno.android.repository.network.BusinessException
import com.welveno.android.repository.network.Result
import com.welveno.android.repository.network.api.ApiResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Turns an ad server call into a [Result]: the reply's data on success, after [transform] has run
 * on the reply (the repositories save it there); the server's code and message on a business
 * failure; -100 and the cause's message when the call throws.
 */
internal object ResultTransformer {

    fun <T> asResultFlow(
        network: suspend () -> ApiResponse<T>,
        transform: suspend (ApiResponse<T>) -> Unit = {}
    ): Flow<Result<T>> = flow { emit(asResult(network, transform)) }

    suspend fun <T> asResult(
        network: suspend () -> ApiResponse<T>,
        transform: suspend (ApiResponse<T>) -> Unit = {}
    ): Result<T> = withContext(Dispatchers.IO) {
        try {
            val response = network()
            if (response.isSuccessful) {
                // transform runs only on success and before Success is built, so a throwing
                // transform turns the result into code -100.
                transform(response)
                Result.Success(response.data)
            } else {
                Result.Error(BusinessException(response.code, response.msg))
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown, so a cancelled caller stops instead of receiving an Error
            // result.
            throw e
        } catch (e: Exception) {
            Result.Error(BusinessException(-100, e.message))
        }
    }
}
