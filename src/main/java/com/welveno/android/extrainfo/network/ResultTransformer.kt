package com.welveno.android.extrainfo.network

import com.welveno.android.repository.network.BusinessException
import com.welveno.android.repository.network.Result
import com.welveno.android.repository.network.api.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ResultTransformer {

    /**
     * Runs the call on the IO dispatcher; a server failure keeps its code and message, any thrown
     * failure becomes code -100.
     */
    suspend fun <T> asResult(networkCall: suspend () -> ApiResponse<T>): Result<T> =
        withContext(Dispatchers.IO) {
            try {
                val response = networkCall()
                if (response.isSuccessful) {
                    // Only isSuccessful decides; data is passed on as the server sent it.
                    Result.Success(response.data)
                } else {
                    Result.Error(BusinessException(response.code, response.msg))
                }
            } catch (e: Exception) {
                // Any thrown failure, from the network or from parsing, gets code -100; its
                // message may be null.
                Result.Error(BusinessException(-100, e.message))
            }
        }
}
