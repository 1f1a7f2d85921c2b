/*
 * Holds total and available amounts; used() is total minus available.
 */
package com.welveno.android.filemanager.model

data class DiskStat(
    val total: Long,
    val available: Long,
) {
    fun used(): Long = total - available
}
