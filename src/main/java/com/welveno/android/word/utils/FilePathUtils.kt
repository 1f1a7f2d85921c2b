package com.welveno.android.word.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

object FilePathUtils {

    /**
     * Copies the document behind uri (a PDF chosen in the system picker) into the cache under its
     * own name and returns the copy (the caller deletes it once imported); null when it cannot be
     * read.
     */
    fun getPathFromPdf(context: Context, uri: Uri): File? {
        return try {
            // The name is the provider's display name, else the last segment of the uri's path;
            // with neither, the result is null.
            val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null }
                ?: uri.lastPathSegment?.substringAfterLast('/')
                ?: return null
            // A cache file of the same name is overwritten.
            val target = File(context.cacheDir, name)
            val input = context.contentResolver.openInputStream(uri) ?: return null
            // Both streams are closed even when the copy fails; any exception yields null.
            input.use { target.outputStream().use { output -> input.copyTo(output) } }
            target
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
