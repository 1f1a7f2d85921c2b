package com.welveno.android.word.utils

import com.tencent.mmkv.MMKV

/**
 * Values kept in the default MMKV store (the word id of each document folder, by folder name).
 */
object MMKVUtil {

    fun save(key: String, value: String) {
        MMKV.defaultMMKV().encode(key, value)
    }

    /**
     * Also falls back to the default if decodeString returns null.
     */
    fun get(key: String, default: String): String =
        MMKV.defaultMMKV().decodeString(key, default) ?: default

    /**
     * Removing a key that is absent does nothing.
     */
    fun delete(key: String) {
        MMKV.defaultMMKV().removeValueForKey(key)
    }
}
