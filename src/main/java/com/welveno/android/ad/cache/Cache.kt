/*
 * Stores the ad layer's booleans, ints, longs and strings in MMKV behind a key-generic interface.
 * CacheFactory opens a store by name, wraps it in MMKVCache, and keeps the shared "adLocalCache"
 * store. Each read hands MMKV a default to return when the key is absent, and each write goes
 * straight to MMKV's encode.
 */
package com.welveno.android.ad.cache

import com.tencent.mmkv.MMKV

/**
 * A key-value store of the ad layer's local state.
 */
interface Cache<K> {
    fun getBoolean(key: K, defaultValue: Boolean): Boolean
    fun putBoolean(key: K, value: Boolean)
    fun getInt(key: K, defaultValue: Int): Int
    fun putInt(key: K, value: Int)
    fun getLong(key: K, defaultValue: Long): Long
    fun putLong(key: K, value: Long)
    fun getString(key: K, defaultValue: String): String
    fun putString(key: K, value: String)
}

/**
 * One MMKV file per cache name; MMKV must be initialised first (AdSdk.init does it).
 */
internal class MMKVCache(private val mmkv: MMKV) : Cache<String> {
    override fun getBoolean(key: String, defaultValue: Boolean) = mmkv.decodeBool(key, defaultValue)
    override fun putBoolean(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

    override fun getInt(key: String, defaultValue: Int) = mmkv.decodeInt(key, defaultValue)
    override fun putInt(key: String, value: Int) {
        mmkv.encode(key, value)
    }

    override fun getLong(key: String, defaultValue: Long) = mmkv.decodeLong(key, defaultValue)
    override fun putLong(key: String, value: Long) {
        mmkv.encode(key, value)
    }

    /**
     * The fallback keeps the non-null String contract when MMKV's decodeString gives null.
     */
    override fun getString(key: String, defaultValue: String) = mmkv.decodeString(key, defaultValue) ?: defaultValue
    override fun putString(key: String, value: String) {
        mmkv.encode(key, value)
    }
}

object CacheFactory {
    fun createCache(name: String): Cache<String> = MMKVCache(MMKV.mmkvWithID(name))

    /**
     * Opened on first access, so MMKV needs initialising only before that first read.
     */
    val localCache: Cache<String> by lazy { createCache("adLocalCache") }
}
