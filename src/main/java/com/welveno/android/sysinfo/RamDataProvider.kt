/*
 * Each getter makes its own getMemoryInfo query. Reading total, available and threshold through
 * three calls therefore yields three separate snapshots, not one consistent one.
 */
package com.welveno.android.sysinfo

import android.app.ActivityManager
import android.content.Context

object RamDataProvider {

    fun getActivityManager(context: Context): ActivityManager {
        return context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }

    fun getTotalMemory(context: Context): Long {
        val memoryInfo = ActivityManager.MemoryInfo().apply {
            getActivityManager(context).getMemoryInfo(this)
        }
        return memoryInfo.totalMem
    }


    fun getAvailableMemory(context: Context): Long {
        val memoryInfo = ActivityManager.MemoryInfo().apply {
            getActivityManager(context).getMemoryInfo(this)
        }
        return memoryInfo.availMem
    }

    /**
     * Returns the available-memory level, in bytes, at which the system treats memory as low.
     */
    fun getThreshold(context: Context): Long {
        val memoryInfo = ActivityManager.MemoryInfo().apply {
            getActivityManager(context).getMemoryInfo(this)
        }
        return memoryInfo.threshold
    }

}
