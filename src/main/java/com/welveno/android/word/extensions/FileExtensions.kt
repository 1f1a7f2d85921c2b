package com.welveno.android.word.extensions

import android.content.Context
import android.graphics.Bitmap
import com.welveno.android.filemanager.helper.SingleMediaScanner
import com.welveno.android.kit.utils.BitmapUtils.save
import java.io.File

/**
 * The folder holding the document folders (one per scan or imported PDF); created when missing.
 */
fun getCameraDocPath(context: Context): String =
    File(context.getExternalFilesDir(null), "document").apply { mkdirs() }.path

/**
 * The cache folder of the photos being edited (camera shots and album copies); created when
 * missing.
 */
fun Context.getCameraImagePath(): String =
    File(externalCacheDir ?: cacheDir, "camera").apply { mkdirs() }.path

/**
 * The cache folder of the copies handed to other apps; created when missing.
 */
fun Context.getShareFilePath(): String =
    File(externalCacheDir ?: cacheDir, "share").apply { mkdirs() }.path

/**
 * Makes the file at path known to the media store.
 */
fun Context.scanFile(path: String) {
    // The scanner is created and not kept; no result of the scan reaches the caller.
    SingleMediaScanner(this, File(path))
}

/**
 * Writes the bitmap to file as a JPEG; false when it cannot be written.
 */
fun Bitmap.saveBitmapAsJpg(file: File): Boolean = save(file)
