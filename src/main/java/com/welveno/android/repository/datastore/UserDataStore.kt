package com.welveno.android.repository.datastore

import com.welveno.android.repository.network.api.model.AssetInfoResponse
import com.welveno.android.repository.network.api.model.LoginResponse
import com.welveno.android.repository.network.api.model.UserInfoResponse
import kotlinx.coroutines.flow.Flow

/**
 * 用户信息相关配置 dataStore 接口
 *
 */
interface UserDataStore {

    /**
     * token flow 用户登录状态更新
     */
    fun tokenFlow(): Flow<String?>

    /**
     * 保存登录接口返回的用户信息
     */
    suspend fun saveLoginResponse(loginResponse: LoginResponse, guestLogin: Boolean)

    /**
     * 保存接口获取资产
     */
    suspend fun saveUserAssetInfo(assetInfo: AssetInfoResponse)

    /**
     * userFlow 用于实时获取用户信息
     */
    fun userInfoFlow(): Flow<UserInfoResponse?>

    /**
     * 用于实时获取vipCount
     */
    fun vipCount(): Flow<Int?>

    /**
     * 返回用户信息
     */
    fun getUserInfo(): UserInfoResponse?

    /**
     * 清除所有数据，移除存储的用户登录态信息
     */
    suspend fun clearAll()

    /**
     * 是否是游客
     */
    fun isGuest(): Boolean?

}
