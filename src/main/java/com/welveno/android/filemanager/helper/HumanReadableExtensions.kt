/*
 * Formats byte counts with binary units, where 1 K is 1024 bytes, either as one string or as a
 * number and unit pair.
 */
package com.welveno.android.filemanager.helper

const val KB: Long = 1024
const val MB = KB * KB
const val GB = KB * MB

/**
 * 1536 gives 1536 / 1024 = "1.5K"; anything under one MB, including 0 and 512 ("0.5K"), falls into
 * K. The decimal separator follows the default locale.
 */
fun Long.toHumanReadableSize(precision: Int = 1): String {
    return when {
        this >= GB -> String.format("%.${precision}fG", this / 1.0f / GB)
        this >= MB -> String.format("%.${precision}fM", this / 1.0f / MB)
        else -> String.format("%.${precision}fK", this / 1.0f / KB)
    }
}

fun Long.toHumanReadablePair(precision: Int = 1): Pair<String, String> {
    return when {
        this >= GB -> Pair(String.format("%.${precision}f", this / 1.0f / GB), "GB")
        this >= MB -> Pair(String.format("%.${precision}f", this / 1.0f / MB), "MB")
        else -> Pair(String.format("%.${precision}f", this / 1.0f / KB), "KB")
    }
}
