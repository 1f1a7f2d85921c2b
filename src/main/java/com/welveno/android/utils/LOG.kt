package com.welveno.android.utils

import android.util.Log

object LOG {
    private const val TAG = "LOG"

    fun d(msg: String) = d(TAG, msg)
    fun d(msg: String, e: Throwable) = d(TAG, msg, e)
    fun d(tag: String, msg: String, e: Throwable? = null) {
        Log.d(tag, msg, e)
    }

    fun w(tag: String, msg: String, e: Throwable? = null) {
        Log.w(tag, msg, e)
    }

    fun e(msg: String) = e(TAG, msg)
    fun e(msg: String, e: Throwable) = e(TAG, msg, e)
    fun e(tag: String, msg: String, e: Throwable? = null) {
        Log.e(tag, msg, e)
    }
}
