/*
 * Reports total and usable bytes for the data partition and for primary external storage. It
 * returns null when a volume is unmounted or reports no size.
 */
package com.welveno.android.sysinfo

import android.os.Environment

object StorageDataProvider {
    fun getInternalStorageState(): StorageState? {
        val path = Environment.getDataDirectory()
        val total = path.totalSpace
        // usableSpace counts the bytes this app can write, which can be less than the free space.
        val usable = path.usableSpace
        // A total of zero is treated as unavailable, not as an empty volume.
        return if (total > 0) {
            StorageState(total, usable)
        } else {
            null
        }
    }

    fun getExternalStorageState(): StorageState? {
        val state = Environment.getExternalStorageState()
        // Only a writable mount qualifies, so media mounted read-only yields null.
        if (Environment.MEDIA_MOUNTED == state) {
            val path = Environment.getExternalStorageDirectory()
            val total = path.totalSpace
            val usable = path.usableSpace
            if (total > 0) {
                return StorageState(total, usable)
            }
        }
        return null
    }
}
