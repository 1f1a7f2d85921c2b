/*
 * Implements the login repository by wrapping each LoginService call in the injected
 * ResultFlowTransformer, which turns it into a Result, or into a Flow of Results for user info.
 * The WeChat, phone and guest logins pass a success callback that stores response.data in
 * UserDataStore, and only guest login sets guestLogin to true. Logout and unregister clear the
 * store through their callbacks instead. The token flow is read straight from UserDataStore, so it
 * follows what these callbacks save or clear. Koin resolves all three dependencies lazily, on
 * first use.
 */
package com.welveno.android.repository.repo.login

import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.repository.network.Result
import com.welveno.android.repository.network.ResultFlowTransformer
import com.welveno.android.repository.network.api.model.LoginResponse
import com.welveno.android.repository.network.api.model.UserInfoResponse
import com.welveno.android.repository.network.api.service.LoginService
import com.welveno.android.utils.LOG
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 登录仓库实现类
 */
class LoginRepositoryImpl : LoginRepository,
    KoinComponent {

    /**
     * Public, unlike the other two injected fields, so it can be reached from outside the
     * repository.
     */
    val loginService by inject<LoginService>()

    private val userDataStore: UserDataStore by inject()
    private val transformer: ResultFlowTransformer by inject()

    override fun tokenFlow(): Flow<String?> {
        // Nullable element type, so collectors must handle a null token.
        return userDataStore.tokenFlow()
    }

    override suspend fun wechatLogin(code: String): Result<LoginResponse> {
        LOG.d("LoginRepositoryImpl", "开始微信登录")
        // The identity transformer hands the LoginResponse through unchanged, and the success
        // callback persists response.data as a non-guest session.
        return transformer.asResult(
            networkCall = {
                LOG.d("LoginRepositoryImpl", "调用网络接口 - wechatRegister")
                loginService.wechatRegister(code)
            },
            successCall = { response ->
                LOG.d("LoginRepositoryImpl", "微信登录成功，保存用户信息 - 响应数据: $response")
                val loginResponse = response.data
                userDataStore.saveLoginResponse(loginResponse, guestLogin = false)
            },
            transformer = { it },
        )
    }

    /**
     * Same flow as WeChat login but with phone credentials; verifyCode is sent but never logged.
     */
    override suspend fun phoneLogin(phoneNumber: String, verifyCode: String): Result<LoginResponse> {
        LOG.d("LoginRepositoryImpl", "开始手机号登录 - phone: $phoneNumber")
        return transformer.asResult(
            networkCall = {
                LOG.d("LoginRepositoryImpl", "调用网络接口 - phoneRegister(phone: $phoneNumber)")
                loginService.phoneRegister(phoneNumber, verifyCode)
                             },
            successCall = { response ->
                LOG.d("LoginRepositoryImpl", "手机号登录成功，保存用户信息 - 响应数据: $response")
                val loginResponse = response.data
                userDataStore.saveLoginResponse(loginResponse,  guestLogin = false)
            },
            transformer = { it },
        )
    }

    /**
     * Nothing is saved here; mapping to Unit means callers only learn whether sending worked.
     */
    override suspend fun sendVerifyCode(phoneNumber: String): Result<Unit> {
        LOG.d("LoginRepositoryImpl", "开始发送验证码 - phone: $phoneNumber")
        return transformer.asResult(
            networkCall = {
                LOG.d("LoginRepositoryImpl", "调用网络接口 - sendVerifyCode(phone: $phoneNumber)")
                loginService.sendVerifyCode(phoneNumber)
            },
            successCall = { response ->
                LOG.d("LoginRepositoryImpl", "发送验证码成功 - 响应数据: $response")
            },
            transformer = { }
        )
    }

    /**
     * 游客登录
     */
    override suspend fun guestLogin(): Result<LoginResponse> {
        LOG.d("LoginRepositoryImpl", "开始游客登录")
        // Sends an empty map as the request argument; the saved session is flagged with guestLogin
        // = true.
        return transformer.asResult(
            networkCall = {
                LOG.d("LoginRepositoryImpl", "调用网络接口 - guestRegister")
                loginService.guestRegister(mutableMapOf())
            },
            successCall = { response ->
                LOG.d("LoginRepositoryImpl", "游客登录成功，保存用户信息 - 响应数据: $response")
                userDataStore.saveLoginResponse(response.data, guestLogin = true)
            },
            transformer = { it }
        )
    }

    /**
     * 更新用户性别
     */
    override suspend fun updateUserGender(gender: Int): Result<Unit> {
        // No success callback, so the local store is not updated; for example, gender 1 is sent as
        // the map entry "gender" to "1".
        return transformer.asResult(
            networkCall = {
                loginService.updateUserInfo(mutableMapOf("gender" to gender.toString()))
            },
            transformer = { }
        )
    }

    /**
     * 更新用户生日
     */
    override suspend fun updateUserBirth(birth: String): Result<Unit> {
        // The birth string is sent as given, with no format check.
        return transformer.asResult(
            networkCall = {
                loginService.updateUserInfo(mutableMapOf("birth" to birth))
            },
            transformer = { }
        )
    }

    /**
     * 获取用户信息
     */
    override fun getUserInfo(): Flow<Result<UserInfoResponse>> {
        // If data is null, orEmpty yields an empty map, so a missing "userInfo" entry gives a
        // default UserInfoResponse() rather than an error.
        return transformer.asResultFlow(
            networkCall = {
                loginService.getUserInfo(mutableMapOf())
            },
            transform = { data ->
                // 取出 userInfo 字段，缺失时返回默认值
                data.orEmpty().getOrDefault("userInfo", UserInfoResponse())
            }
        )
    }

    /**
     * 用户登出
     */
    override suspend fun logout(): Result<Any> {
        // Local data is cleared through the success callback, not before the call; the declared
        // Result<Any> carries the Unit from the transformer.
        return transformer.asResult(
            networkCall = {
                loginService.logout(mutableMapOf())
            },
            successCall = {
                userDataStore.clearAll()
            },
            transformer = { }
        )
    }

    /**
     * 注销用户
     */
    override suspend fun unregister(): Result<Unit> {
        // Same shape as logout, but typed Result<Unit>.
        return transformer.asResult(
            networkCall = {
                loginService.unregister(mutableMapOf())
            },
            successCall = {
                userDataStore.clearAll()
            },
            transformer = { }
        )
    }
}
