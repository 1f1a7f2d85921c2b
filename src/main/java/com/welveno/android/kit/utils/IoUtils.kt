/*
 * Close a resource, printing any Exception from close instead of letting it propagate.
 */
package com.welveno.android.kit.utils

import java.io.Closeable

fun Closeable.safeClose() {
    try {
        close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun AutoCloseable.safeClose() {
    try {
        close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
