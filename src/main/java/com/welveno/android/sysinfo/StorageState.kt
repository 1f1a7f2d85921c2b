/*
 * Pairs a volume's total bytes with the bytes this app can use.
 */
package com.welveno.android.sysinfo

data class StorageState(val total: Long, val available: Long)
