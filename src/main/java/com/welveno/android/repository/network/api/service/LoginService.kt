/*
 * Declares Retrofit form-POST endpoints for signing in and managing the account. Sign-in works
 * three ways, and all three return LoginResponse: a WeChat code, a phone number with a code that
 * sendVerifyCode asks the server to send, or a guest field map. The later account calls take field
 * maps built by the caller, so the caller, not this interface, decides which keys are sent.
 * getUserInfo returns a map of UserInfoResponse values, and that map may itself be null.
 */
package com.welveno.android.repository.network.api.service

import com.welveno.android.repository.network.api.ApiResponse
import com.welveno.android.repository.network.api.model.LoginResponse
import com.welveno.android.repository.network.api.model.UserInfoResponse
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Every method suspends, so each call must run inside a coroutine, and network or HTTP failures
 * surface as exceptions thrown from the call.
 */
interface LoginService {

    // 微信登录
    @FormUrlEncoded
    @POST(value = "/login/doWechatLogin")
    suspend fun wechatRegister(@Field(value = "code") code: String): ApiResponse<LoginResponse>

    // 手机获取验证码
    @FormUrlEncoded
    @POST("/login/sendMobileCode")
    suspend fun sendVerifyCode(
        @Field(value = "mobile") phoneNumber: String
    ): ApiResponse<Any>

    // 手机登录
    @FormUrlEncoded
    @POST(value = "/login/doMobileLogin")
    suspend fun phoneRegister(
        @Field(value = "mobile") phoneNumber: String,
        @Field(value = "code") verifyCode: String
    ): ApiResponse<LoginResponse>

    // 游客登录
    @FormUrlEncoded
    @POST(value = "/login/doRegisterTourist")
    suspend fun guestRegister(@FieldMap map: MutableMap<String, String>): ApiResponse<LoginResponse>

    // 退出登录
    @FormUrlEncoded
    @POST(value = "/login/doLoginOut")
    suspend fun logout(@FieldMap map: MutableMap<String, String>): ApiResponse<Any>

    // 修改个人信息
    @FormUrlEncoded
    @POST(value = "/center/editMineInfo")
    suspend fun updateUserInfo(@FieldMap map: MutableMap<String, String>): ApiResponse<Any>

    // 注销
    @FormUrlEncoded
    @POST(value = "/center/unregister")
    suspend fun unregister(@FieldMap map: MutableMap<String, String>): ApiResponse<LoginResponse>

    // 获取个人信息
    @FormUrlEncoded
    @POST(value = "/center/mineInfo")
    suspend fun getUserInfo(@FieldMap map: MutableMap<String, String>): ApiResponse<Map<String, UserInfoResponse>?>
}
