/*
 * Declares the login and account contract. One-shot actions are suspend calls that wrap each
 * server reply in Result. User info and the token are instead exposed as Flows that callers
 * collect over time.
 */
package com.welveno.android.repository.repo.login

import com.welveno.android.repository.network.Result
import com.welveno.android.repository.network.api.model.LoginResponse
import com.welveno.android.repository.network.api.model.UserInfoResponse
import kotlinx.coroutines.flow.Flow

interface LoginRepository {

    fun getUserInfo(): Flow<Result<UserInfoResponse>>

    suspend fun wechatLogin(code: String): Result<LoginResponse>

    suspend fun guestLogin(): Result<LoginResponse>

    suspend fun phoneLogin(phoneNumber: String, verifyCode: String): Result<LoginResponse>

    suspend fun sendVerifyCode(phoneNumber: String): Result<Unit>

    suspend fun updateUserGender(gender: Int): Result<Unit>

    suspend fun updateUserBirth(birth: String): Result<Unit>

    suspend fun logout(): Result<Any>

    suspend fun unregister(): Result<Unit>

    /**
     * The nullable element type means collectors must handle a null token value.
     */
    fun tokenFlow(): Flow<String?>
}
