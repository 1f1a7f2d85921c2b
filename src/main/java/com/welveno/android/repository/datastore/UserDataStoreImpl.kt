/*
 * Keeps the signed-in user's session and account figures in a Preferences DataStore and reads them
 * back as flows or as blocking snapshots. Login and asset responses are written by two suspend
 * edits that share the user id, expiry time and VIP keys, so whichever ran last decides those
 * values. Readers build a UserInfoResponse from whatever keys exist and fill absent ones with
 * defaults. After clearAll, the token and user flows emit null.
 */
package com.welveno.android.repository.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.welveno.android.repository.network.api.model.AssetInfoResponse
import com.welveno.android.repository.network.api.model.LoginResponse
import com.welveno.android.repository.network.api.model.UserInfoResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

class UserDataStoreImpl(context: Context) : UserDataStore {

    /**
     * Comes from the companion's delegated extension, so every instance reads and writes the same
     * named store.
     */
    private val dataStore: DataStore<Preferences> = context.userDataStore

    /**
     * Leaves the usable and score counts untouched, so they keep the values from the last asset
     * save.
     */
    override suspend fun saveLoginResponse(loginResponse: LoginResponse, guestLogin: Boolean) {
        dataStore.edit { preferences ->
            preferences[keyUserId] = loginResponse.id
            preferences[keyToken] = loginResponse.token
            preferences[keyNickname] = loginResponse.nickname
            preferences[keyImg] = loginResponse.head_img_url
            preferences[keyMobile] = loginResponse.mobile
            preferences[keyBindWechat] = loginResponse.is_bind_wechat
            preferences[keyLoginType] = loginResponse.login_type
            preferences[keyExpireTime] = loginResponse.expire_time
            preferences[keyIsVip] = loginResponse.is_vip
            // This is the only place the guest flag is written; readers treat a missing flag as a
            // guest.
            preferences[keyGuest] = guestLogin
        }
    }

    /**
     * Leaves the token, nickname, mobile, image and guest flag as the last login stored them.
     */
    override suspend fun saveUserAssetInfo(assetInfo: AssetInfoResponse) {
        dataStore.edit { preferences ->
            preferences[keyUserId] = assetInfo.id
            preferences[keyUsableCount] = assetInfo.usable_count
            preferences[keyScoreCount] = assetInfo.score_count
            preferences[keyExpireTime] = assetInfo.expire_time
            preferences[keyIsVip] = assetInfo.is_vip
            preferences[keyIsGive] = assetInfo.is_give
        }
    }

    override fun tokenFlow(): Flow<String?> = dataStore.data.map { it[keyToken] }

    override fun userInfoFlow(): Flow<UserInfoResponse?> =
        dataStore.data.map {
            // Emits null until some save has stored a user id, for example before the first login
            // or after clearAll. Once an id exists, missing fields fall back to defaults, such as
            // isGuest true and counts 0.
            it[keyUserId]?.let { userId ->
                UserInfoResponse(
                    id = userId,
                    nickname = it[keyNickname] ?: "",
                    head_img_url = it[keyImg] ?: "",
                    mobile = it[keyMobile] ?: "",
                    expire_time = it[keyExpireTime] ?: "",
                    is_vip = it[keyIsVip] ?: false,
                    is_give = it[keyIsGive] ?: 0,
                    isGuest = it[keyGuest] ?: true,
                    usable_count = it[keyUsableCount] ?: 0,
                    score_count = it[keyScoreCount] ?: 0,
                )
            }
        }

    /**
     * Blocks the calling thread until the first snapshot is read. Unlike userInfoFlow, an empty
     * store yields an object with id 0 and blank fields rather than null.
     */
    override fun getUserInfo(): UserInfoResponse? = runBlocking {
        dataStore.data.map {
            UserInfoResponse(
                id = it[keyUserId] ?: 0,
                nickname = it[keyNickname] ?: "",
                head_img_url = it[keyImg] ?: "",
                mobile = it[keyMobile] ?: "",
                expire_time = it[keyExpireTime] ?: "",
                is_vip = it[keyIsVip] ?: false,
                is_give = it[keyIsGive] ?: 0,
                isGuest = it[keyGuest] ?: true,
                usable_count = it[keyUsableCount] ?: 0,
                score_count = it[keyScoreCount] ?: 0,
            )
        }.firstOrNull()
    }

    /**
     * Blocks like getUserInfo and returns null when no login has stored the flag yet.
     */
    override fun isGuest(): Boolean? = runBlocking {
        dataStore.data.map { it[keyGuest] }.firstOrNull()
    }

    /**
     * Emits the usable count from the last asset save, or null before one.
     */
    override fun vipCount(): Flow<Int?> = dataStore.data.map { it[keyUsableCount] }

    override suspend fun clearAll() {
        dataStore.edit { it.clear() }
    }

    companion object {
        /**
         * The name identifies the file on disk; a different name would open an empty store.
         */
        private val Context.userDataStore: DataStore<Preferences> by preferencesDataStore(
            name = "com.welveno.dataStore.userDataStore",
        )

        /**
         * The string names and value types are what is persisted. Renaming a key, or changing its
         * type, leaves existing values unreadable under the new key.
         */
        private val keyUserId: Preferences.Key<Int> = intPreferencesKey("userId")
        private val keyToken: Preferences.Key<String> = stringPreferencesKey("token")
        private val keyNickname: Preferences.Key<String> = stringPreferencesKey("nickname")
        private val keyGuest: Preferences.Key<Boolean> = booleanPreferencesKey("isGuest")

        private val keyMobile: Preferences.Key<String> = stringPreferencesKey("mobile")
        private val keyImg: Preferences.Key<String> = stringPreferencesKey("head_img_url")
        private val keyBindWechat: Preferences.Key<Boolean> = booleanPreferencesKey("is_bind_wechat")
        private val keyLoginType: Preferences.Key<Int> = intPreferencesKey("login_type")
        private val keyExpireTime: Preferences.Key<String> = stringPreferencesKey("expire_time")
        private val keyIsVip: Preferences.Key<Boolean> = booleanPreferencesKey("is_vip")
        private val keyIsGive: Preferences.Key<Int> = intPreferencesKey("is_give")
        private val keyUsableCount: Preferences.Key<Int> = intPreferencesKey("usable_count")
        private val keyScoreCount: Preferences.Key<Int> = intPreferencesKey("score_count")
    }
}
