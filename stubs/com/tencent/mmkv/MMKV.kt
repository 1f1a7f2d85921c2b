/*
 * Stand-in for Tencent's MMKV (com.tencent:mmkv), whose native library does not load on the JVM.
 * Each MMKV id is kept in a SharedPreferences file of the same name, so values persist as MMKV's
 * do. Only the members the app calls are here.
 */
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

enum class MMKVLogLevel { LevelError }

class MMKV private constructor(private val prefs: SharedPreferences) {

    companion object {
        private var context: Context? = null

        @JvmStatic
        fun initialize(context: Context, logLevel: MMKVLogLevel): String {
            this.context = context.applicationContext ?: context
            return this.context!!.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = mmkvWithID("mmkv.default")

        @JvmStatic
        fun mmkvWithID(id: String): MMKV {
            val ctx = checkNotNull(context) { "You should Call MMKV.initialize() first." }
            return MMKV(ctx.getSharedPreferences(id, Context.MODE_PRIVATE))
        }
    }

    fun encode(key: String, value: String?): Boolean = put { putString(key, value) }
    fun encode(key: String, value: Int): Boolean = put { putInt(key, value) }
    fun encode(key: String, value: Long): Boolean = put { putLong(key, value) }
    fun encode(key: String, value: Boolean): Boolean = put { putBoolean(key, value) }

    fun decodeString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)
    fun decodeInt(key: String, defaultValue: Int = 0): Int = prefs.getInt(key, defaultValue)
    fun decodeLong(key: String, defaultValue: Long = 0L): Long = prefs.getLong(key, defaultValue)
    fun decodeBool(key: String, defaultValue: Boolean = false): Boolean = prefs.getBoolean(key, defaultValue)

    fun removeValueForKey(key: String) {
        put { remove(key) }
    }

    private fun put(block: SharedPreferences.Editor.() -> Unit): Boolean {
        // apply() writes to disk later and true is returned regardless; MMKV writes through its
        // mapped file at once.
        prefs.edit().apply(block).apply()
        return true
    }
}
