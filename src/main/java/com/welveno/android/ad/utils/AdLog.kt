package com.welveno.android.ad.utils

import android.util.Log

/**
 * The ad layer's log: d and e with a tag, e also with the throwable; nothing is written before
 * [init].
 */
object AdLog {
    private var enabled = false

    fun init() {
        enabled = true
    }

    fun d(tag: String, message: String?) {
        // A null message is logged as an empty string, since Log rejects a null message.
        if (enabled) Log.d(tag, message.orEmpty())
    }

    fun e(tag: String, message: String?) {
        if (enabled) Log.e(tag, message.orEmpty())
    }

    /**
     * By default the message is the throwable's own, empty when it has none.
     */
    fun e(tag: String, throwable: Throwable, message: String? = throwable.message) {
        if (enabled) Log.e(tag, message.orEmpty(), throwable)
    }
}
