package com.welveno.android.filemanager.helper

import android.content.Context
import java.io.File

/**
 * Deletes a file, or a directory with everything in it.
 */
fun File.forceDelete(): Boolean = deleteRecursively()

/**
 * Renames within the same directory; on success both paths are scanned, so MediaStore drops the
 * old entry and holds the new one, then [onScanCompleted] runs (on the scanner's thread).
 */
fun File.renameTo(context: Context, newName: String, onScanCompleted: () -> Unit): Boolean {
    val target = File(parentFile, newName)
    if (!renameTo(target)) return false
    SingleMediaScanner(context, this) {
        SingleMediaScanner(context, target) { onScanCompleted() }
    }
    return true
}
