package com.welveno.android.ad.cache

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegates kept in a [Cache] under the property's name; the cache is looked up on each
 * access, so it may be created lazily.
 */
private class CacheProperty<T>(
    private val cache: () -> Cache<String>,
    private val read: Cache<String>.(String) -> T,
    private val write: Cache<String>.(String, T) -> Unit,
    private val onChange: (T) -> Unit = {},
) : ReadWriteProperty<Any?, T> {
    // The key is the property's name, so renaming a delegated property loses its stored value, and
    // same-named properties in one cache share it.
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = cache().read(property.name)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // The value is stored before onChange runs, so a listener reading the property sees it;
        // onChange runs even when the value is unchanged.
        cache().write(property.name, value)
        onChange(value)
    }
}

/**
 * A missing key reads as false.
 */
fun boolCache(cache: () -> Cache<String>): ReadWriteProperty<Any?, Boolean> =
    boolCacheWithDefault(false, cache)

fun boolCacheWithDefault(defaultValue: Boolean, cache: () -> Cache<String>): ReadWriteProperty<Any?, Boolean> =
    CacheProperty(cache, { getBoolean(it, defaultValue) }, { key, value -> putBoolean(key, value) })

/**
 * A missing key reads as 0.
 */
fun intCache(cache: () -> Cache<String>): ReadWriteProperty<Any?, Int> =
    CacheProperty(cache, { getInt(it, 0) }, { key, value -> putInt(key, value) })

/**
 * A missing key reads as 0L.
 */
fun longCache(cache: () -> Cache<String>): ReadWriteProperty<Any?, Long> =
    CacheProperty(cache, { getLong(it, 0L) }, { key, value -> putLong(key, value) })

/**
 * A missing key reads as an empty string.
 */
fun stringCache(cache: () -> Cache<String>): ReadWriteProperty<Any?, String> =
    CacheProperty(cache, { getString(it, "") }, { key, value -> putString(key, value) })

/** Like [boolCache] with [defaultValue], and [onChange] gets every value written. */
fun observableBoolCache(
    defaultValue: Boolean,
    onChange: (Boolean) -> Unit,
    cache: () -> Cache<String>
): ReadWriteProperty<Any?, Boolean> =
    CacheProperty(cache, { getBoolean(it, defaultValue) }, { key, value -> putBoolean(key, value) }, onChange)

/** Like [stringCache] with [defaultValue], and [onChange] gets every value written. */
fun observableStringCache(
    defaultValue: String,
    onChange: (String) -> Unit,
    cache: () -> Cache<String>
): ReadWriteProperty<Any?, String> =
    CacheProperty(cache, { getString(it, defaultValue) }, { key, value -> putString(key, value) }, onChange)
