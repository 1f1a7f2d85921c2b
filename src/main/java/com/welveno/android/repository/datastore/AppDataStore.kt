package com.welveno.android.repository.datastore

import androidx.annotation.WorkerThread

/**
 * The interface allows a null device id, but this implementation never returns one.
 */
interface AppDataStore {

    /**
     * 获取设备id，不存在时生成并保存
     */
    @WorkerThread
    suspend fun getDeviceId(): String?

    /**
     * 保存相机九宫格开关
     */
    @WorkerThread
    suspend fun saveCameraGridSwitch(isOpen: Boolean)

    /**
     * 是否开启相机九宫格，未设置时返回 null
     * @return true 开启 false 关闭
     */
    fun isCameraGridSwitch(): Boolean?
}
