/*
 * Keeps app-wide settings in a Preferences DataStore: a device id and the camera grid switch.
 * getDeviceId reads the stored id. When that id is missing or blank, it generates a random UUID,
 * writes it inside an edit and returns whatever value the edit left stored. The grid switch is
 * written with a suspend edit and read back by blocking on the first emitted value.
 */
package com.welveno.android.repository.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import java.util.UUID

internal class AppDataSourceImpl(
    context: Context,
) : AppDataStore {

    /**
     * Lazy, so the DataStore delegate is only resolved on first use.
     */
    private val dataStore by lazy { context.appDataStore }

    override suspend fun getDeviceId(): String {
        var deviceId = dataStore.data.map { it[keyDeviceId] }.firstOrNull()
        if (deviceId.isNullOrBlank()) {
            val generatedDeviceId = UUID.randomUUID().toString()
            // Checked again inside the edit, so first-time callers running at once share one id.
            deviceId = dataStore.edit {
                // A blank stored id gets overwritten here too.
                if (it[keyDeviceId].isNullOrBlank()) it[keyDeviceId] = generatedDeviceId
            }[keyDeviceId] ?: generatedDeviceId
        }
        return deviceId
    }

    override suspend fun saveCameraGridSwitch(isOpen: Boolean) {
        dataStore.edit { it[keyCameraGridSwitch] = isOpen }
    }

    override fun isCameraGridSwitch(): Boolean? {
        // Blocks the calling thread until the first value arrives; null means the switch was never
        // saved.
        return runBlocking {
            dataStore.data.map { it[keyCameraGridSwitch] }.firstOrNull()
        }
    }

    companion object {
        /**
         * [Preferences DataStore] 提供协程和流，用于读取和存储键值对数据。
         */
        private val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(name = "com.welveno.dataStore.appDataStore")

        /**
         * 设备id
         */
        private val keyDeviceId = stringPreferencesKey("deviceId")

        /**
         * 相机九宫格切换
         */
        private val keyCameraGridSwitch = booleanPreferencesKey("cameraGridSwitch")
    }
}
