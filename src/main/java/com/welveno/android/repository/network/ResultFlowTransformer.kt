/*
 * Turns suspend network calls that return ApiResponse into Result values, either as one suspend
 * result or as flows that emit Loading first and then Success or Error. Each path runs the call on
 * the given dispatcher and maps a non-successful response to a BusinessException built from the
 * response's code and msg. Thrown exceptions go to handleException, which also clears stored user
 * data on HTTP 403. On success, successCall is launched in the injected app-wide scope and is not
 * awaited, so the result goes out without waiting for it.
 */
package com.welveno.android.repository.network

import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.repository.network.api.ApiResponse
import com.welveno.android.utils.LOG
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.HttpException

/**
 *
 * 用来处理返回结果，并发出异常
 */
class ResultFlowTransformer : KoinComponent {

    //用于解析接口异常信息
    val gson: Gson by inject()

    // 用户数据存储
    val userDataStore: UserDataStore by inject()

    // 应用级 CoroutineScope（用于启动不绑定UI生命周期的协程）
    val appScope: CoroutineScope by inject()

    /**
     * 协程处理Result,会有线程切换;
     */
    suspend fun <T, R> asResult(
        networkCall: suspend () -> ApiResponse<T>,
        successCall: suspend (ApiResponse<T>) -> Unit = {},
        transformer: (T) -> R,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
    ): Result<R> = withContext(dispatcher) {
        // Any Throwable from networkCall, transformer or the response handling is turned into a
        // Result.Error by handleException, so the caller gets a value instead of an exception.
        try {
            LOG.d("ResultFlowTransformer", "开始网络请求调用")
            val response = networkCall.invoke()
            LOG.d(
                "ResultFlowTransformer",
                "网络请求完成 - code: ${response.code}, msg: ${response.msg}, data: ${response.data}"
            )

            if (response.isSuccessful) {
                LOG.d("ResultFlowTransformer", "业务响应成功")
                // 使用应用级scope，确保回调不受调用方协程取消影响，且不阻塞当前协程
                appScope.launch {
                    successCall.invoke(response)
                }
                // transformer runs inside withContext, so the mapping also stays on dispatcher
                // rather than the caller's thread.
                Result.Success(
                    transformer(response.data)
                )
            } else {
                LOG.e("ResultFlowTransformer", "业务错误 - code: ${response.code}, message: ${response.msg}")
                Result.Error(
                    error = BusinessException(
                        code = response.code,
                        message = response.msg
                    )
                )
            }
        } catch (e: Throwable) {
            handleException(e)
        }
    }


    /**
     * 统一处理Result.
     * 会有线程切换
     */
    fun <T, R> asResultFlow(
        networkCall: suspend () -> ApiResponse<T>,
        successCall: suspend (ApiResponse<T>) -> Unit = {},
        transform: (T) -> R,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
    ): Flow<Result<R>> {
        // Loading is emitted first, then exactly one Success or Error; a throw from networkCall or
        // transform after Loading becomes an Error through the catch below.
        return flow {
            emit(Result.Loading())
            val response = networkCall.invoke()
            if (response.isSuccessful) {
                // 使用应用级scope，不阻塞当前flow
                appScope.launch {
                    successCall.invoke(response)
                }
                emit(
                    Result.Success(
                        data = transform(response.data)
                    )
                )
            } else {
                // flowOn moves this whole block, including networkCall and transform, onto
                // dispatcher, and catch sits after flowOn, so only upstream failures are handled
                // and handleException runs in the collector's context.
                emit(
                    Result.Error(
                        error = BusinessException(
                            code = response.code,
                            message = response.msg
                        )
                    )
                )
            }
        }.flowOn(dispatcher)
            .catch { e ->
                emit(handleException(e))
            }
    }

    /**
     * 统一处理Result，无转换（保留原始数据类型）.
     * 会有线程切换
     * @param networkCall 网络请求
     * @param successCall 成功回调
     * @param dispatcher 调度器
     * @param T 原始数据类型
     *
     * 用于返回 Result<T> 而不是 Result<R> 的场景
     */
    fun <T> asResultFlow(
        networkCall: suspend () -> ApiResponse<T>,
        successCall: suspend (ApiResponse<T>) -> Unit = {},
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): Flow<Result<T>> {
        // Follows the same sequence as the transforming overload, but emits response.data
        // unchanged, so T is both the response type and the result type.
        return flow {
            LOG.d("ResultFlowTransformer", "开始Flow网络请求调用(无转换)")
            emit(Result.Loading())
            val response = networkCall.invoke()
            LOG.d(
                "ResultFlowTransformer",
                "Flow网络请求完成(无转换) - code: ${response.code}, msg: ${response.msg}, data: ${response.data}"
            )

            if (response.isSuccessful) {
                LOG.d("ResultFlowTransformer", "Flow业务响应成功(无转换)")
                // 使用应用级scope，不阻塞当前flow
                appScope.launch {
                    successCall.invoke(response)
                }
                emit(Result.Success(response.data))
            } else {
                LOG.e("ResultFlowTransformer", "Flow业务错误(无转换) - code: ${response.code}, message: ${response.msg}")
                emit(
                    Result.Error(
                        error = BusinessException(
                            code = response.code,
                            message = response.msg
                        )
                    )
                )
            }
        }.flowOn(dispatcher)
            .catch { e ->
                LOG.e("ResultFlowTransformer", "Flow网络异常(无转换): ${e.message}", e)
                // Emitting from catch ends the flow, so on failure the collector sees Loading and
                // then this Error.
                emit(handleException(e))
            }
    }

    /**
     * 统一异常处理
     *
     * 403权限错误时清除用户数据
     */
    suspend fun handleException(e: Throwable): Result.Error {
        LOG.e("ResultFlowTransformer", "开始处理异常: ${e.message}", e)

        // Only retrofit's HttpException gets status-specific handling; any other Throwable becomes
        // code -100 with its own message.
        return when (e) {
            is HttpException -> {
                LOG.e("ResultFlowTransformer", "HTTP异常 - code: ${e.code()}, message: ${e.message()}")
                // On 403 everything in userDataStore is cleared and the error body is never read,
                // so any server code in that body is ignored.
                if (e.code() == 403) {
                    LOG.w("ResultFlowTransformer", "403错误，清除用户数据")
                    // token过期处理
                    userDataStore.clearAll()
                    Result.Error(BusinessException(code = -100, message = e.message))
                } else {
                    // e.response() can be null and the body can be absent; both cases end in the
                    // -100 branch with the exception's message.
                    val errorBody = e.response()?.errorBody()
                    if (errorBody != null) {
                        LOG.d("ResultFlowTransformer", "开始解析错误响应体")
                        val errorResponse = runCatching {
                            // The body is parsed as a raw ApiResponse so a server payload's own
                            // code and msg replace the HTTP status. For example, a 500 whose body
                            // carries code 1001 yields BusinessException(1001, msg).
                            gson.fromJson(errorBody.charStream(), ApiResponse::class.java)
                        }.getOrNull()
                        LOG.d(
                            "ResultFlowTransformer",
                            "错误响应解析完成 - code: ${errorResponse?.code}, msg: ${errorResponse?.msg}"
                        )
                        // If fromJson returns null or fails, as for an empty body or an HTML page,
                        // this falls back to -100 with the HTTP message.
                        errorResponse?.let {
                            Result.Error(error = BusinessException(it.code, it.msg))
                        } ?: Result.Error(
                            error = BusinessException(code = -100, message = e.message)
                        )
                    } else {
                        LOG.w("ResultFlowTransformer", "HTTP异常但没有错误响应体")
                        Result.Error(BusinessException(code = -100, message = e.message))
                    }
                }
            }

            else -> {
                // The exception type survives only in this log; the returned error carries -100
                // and e.message, which can be null.
                LOG.e("ResultFlowTransformer", "非HTTP异常 - 类型: ${e.javaClass.simpleName}, 消息: ${e.message}")
                Result.Error(
                    BusinessException(code = -100, message = e.message)
                )
            }
        }
    }

    /**
     * 有界资源加载流程 - 两段式数据流
     *
     * @param cacheFlow 本地数据流（第一段数据）
     * @param networkCall 网络请求（第二段数据来源）
     * @param successCall 保存网络数据到本地（注意：不要在里面做toModel，两段数据只是数据范围不同，类型应该相同）
     * @param shouldRequest 是否需要网络请求（用于分页加载判断是否需要更新）
     * @param dispatcher 调度器
     *
     * @return Result<T> 两段式数据流：
     *         - 第一段：发射本地缓存数据 Result.Loading(localData)
     *         - 第二段：网络请求成功后，从 cacheFlow 收集新插入的数据 Result.Success(updatedData)
     *         - 错误：Result.Error
     */
    fun <T, A> asBoundedResultFlow(
        cacheFlow: () -> Flow<T>,
        networkCall: suspend () -> ApiResponse<A>,
        successCall: suspend (ApiResponse<A>) -> Unit = {},
        shouldRequest: suspend () -> Boolean = { true },
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
    ): Flow<Result<T>> = channelFlow<Result<T>> {
        //1.发送本地数据
        val localData = cacheFlow().firstOrNull()
        // firstOrNull takes one value from a fresh cacheFlow() and then stops collecting, so
        // Loading carries the current cache, or null if that flow completes without emitting.
        send(Result.Loading(data = localData))
        // When shouldRequest returns false, no network call is made and the cache is observed
        // directly; return@channelFlow is reached only after that cache flow completes.
        if (!shouldRequest()) {
            cacheFlow().collectLatest {
                send(Result.Success(data = it))
            }
            return@channelFlow
        }
        //2.网络请求
        val response = networkCall()
        if (response.isSuccessful) {
            // 使用应用级scope，不阻塞当前flow
            appScope.launch {
                successCall(response)
            }
            //3.发送收集到的数据
            cacheFlow().collectLatest {
                send(Result.Success(data = it))
            }
        } else {
            // A business failure sends Error after the Loading that carried local data, and no
            // Success with cached data follows.
            send(
                Result.Error(
                    BusinessException(
                        code = response.code,
                        message = response.msg
                    )
                )
            )
        }
    }.flowOn(dispatcher)
        .catch { e -> emit(handleException(e)) }

}
