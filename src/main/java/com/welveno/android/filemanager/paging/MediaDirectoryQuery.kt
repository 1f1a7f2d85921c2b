/*
 * Groups media rows into one MediaDirectory per bucket display name, using the first qualifying
 * row of each bucket as a cover FileItem. For each new bucket name, convert runs a second
 * content-resolver query through getBucketCursor to get that bucket's file count and total size.
 * That query filters on the bucket name together with this query's own selection. A map keyed by
 * display name collects the results until every row is read, and the list is then ordered by file
 * count, largest first.
 */
package com.welveno.android.filemanager.paging

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.database.getIntOrNull
import androidx.core.database.getLongOrNull
import androidx.core.database.getStringOrNull

import com.welveno.android.filemanager.model.FileItem
import com.welveno.android.filemanager.model.MediaDirectory

@SuppressLint("Range")
class MediaDirectoryQuery(val context: Context, selection: String) :
    MediaQuery<List<MediaDirectory>>(null, -1, -1, selection) {
    /**
     * Later rows of a bucket already seen are skipped, so which file becomes the cover depends on
     * the order of the main cursor's rows.
     */
    override fun convert(cursor: Cursor): List<MediaDirectory> {
        val directories = mutableListOf<MediaDirectory>()
        val tempDirectoriesMap = mutableMapOf<String, MediaDirectory>()
        cursor.use {
            val idColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val displayColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
            val pathColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
            val dateModifiedColumn =
                it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
            val typeColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
            val sizeColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
            val durationColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION)
            val bucketIdColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID)
            val bucketDisplayNameColumn =
                it.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)

            while (it.moveToNext()) {
                val id = it.getLong(idColumn)
                val bucketId = it.getIntOrNull(bucketIdColumn) ?: continue
                val bucketDisplayName = it.getStringOrNull(bucketDisplayNameColumn) ?: continue
                // Rows are deduplicated by display name, not bucket ID, so two buckets that share
                // a name produce one directory carrying the first one's ID.
                if (tempDirectoriesMap.containsKey(bucketDisplayName)) continue
                // Names starting with a dot are skipped, and because they never enter the map this
                // check runs again for each of their rows.
                if (bucketDisplayName.startsWith(".")) continue
                val absolutePath = it.getStringOrNull(pathColumn) ?: continue
                val displayName = it.getStringOrNull(displayColumn) ?: continue
                val dateModified = it.getLongOrNull(dateModifiedColumn) ?: continue
                val type = it.getStringOrNull(typeColumn) ?: continue
                val size = it.getLongOrNull(sizeColumn) ?: 0L
                val duration = it.getLongOrNull(durationColumn) ?: 0L
                val contentUri: Uri = ContentUris.withAppendedId(getUri(), id)
                // Count and total size of all files in this bucket
                var fileCount = 0
                var totalSize = 0L
                // Declared outside try so that finally can close it even when the query or a
                // column lookup throws.
                var bucketCursor: Cursor? = null
                try {
                    bucketCursor = getBucketCursor(bucketDisplayName)
                    bucketCursor?.let { sumCursor ->
                        fileCount = sumCursor.count
                        val sumSizeColumn = sumCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
                        totalSize = 0L
                        while (sumCursor.moveToNext()) {
                            totalSize += sumCursor.getLongOrNull(sumSizeColumn) ?: 0L
                        }
                    }
                } catch (e: Exception) {
                    // A failure is only printed. The directory is still added with whatever count
                    // and size were set before the exception, or 0 if the query itself failed.
                    e.printStackTrace()
                } finally {
                    bucketCursor?.close()
                }
                tempDirectoriesMap[bucketDisplayName] = MediaDirectory(
                    bucketId,
                    bucketDisplayName,
                    totalSize,
                    fileCount,
                    FileItem(
                        id,
                        absolutePath,
                        "",
                        displayName,
                        dateModified,
                        type,
                        contentUri,
                        duration,
                        size,
                        false,
                    )
                )
            }
        }
        directories.addAll(tempDirectoriesMap.values)
        // The sort is stable and mutableMapOf keeps insertion order, so buckets with equal counts
        // stay in the order they were first seen.
        return directories.sortedByDescending { it.fileCount }
    }

    fun getBucketCursor(bucketDisplayName: String): Cursor? {
        val projection = arrayOf(MediaStore.MediaColumns.SIZE)
        // The property is copied first because the local val declared next shadows the name
        // selection inside the builder.
        val tempSelection = selection
        val selection = buildString {
            group {
                append(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME.eq(bucketDisplayName))
            }
            if (!tempSelection.isNullOrBlank()) {
                and()
                group { append(tempSelection) }
            }
        }
        // From Android 11 the selection goes in a query-argument Bundle, and earlier versions use
        // the overload that takes a selection string. Neither call passes selection arguments, so
        // the bucket name must be part of the built selection string itself.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.contentResolver.query(
                getUri(),
                projection,
                Bundle().apply {
                    putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                },
                null
            )
        } else {
            context.contentResolver.query(getUri(), projection, selection, null, null)
        }
    }

    override fun getProjection(): Array<String> = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.DATE_MODIFIED,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.SIZE,
        MediaStore.MediaColumns.DURATION,
        MediaStore.MediaColumns.BUCKET_ID,
        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
    )
}
