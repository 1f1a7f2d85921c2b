/*
 * Adapts a Flow into Loading, Success and Error states for collectors.
 */
package com.welveno.android.extrainfo.network

import com.welveno.android.repository.network.BusinessException
import com.welveno.android.repository.network.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

inline fun <T> Flow<T>.asResult(): Flow<Result<T>> = this.map<T, Result<T>> {
    Result.Success(it)
}.onStart {
    emit(Result.Loading())
}.catch {
    // Upstream failures end the flow with one Error, code -100, carrying the thrown message.
    emit(Result.Error(BusinessException(-100, it.message)))
}
