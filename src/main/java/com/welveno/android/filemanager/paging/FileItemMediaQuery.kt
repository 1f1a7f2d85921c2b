/*
 * Turns a media-store query result into a list of FileItem objects, one per row that has a path,
 * name, modification date and MIME type. The projection supplies exactly the columns that convert
 * reads. getSortOrder appends whatever paging(limit, offset) returns to the inherited sort clause,
 * so limit and offset reach the query through the sort-order string.
 */
package com.welveno.android.filemanager.paging

import android.content.ContentUris
import android.database.Cursor
import android.provider.MediaStore
import androidx.core.database.getLongOrNull
import androidx.core.database.getStringOrNull

import com.welveno.android.filemanager.model.FileItem
import com.welveno.android.filemanager.repository.FileRepository

class FileItemMediaQuery(
    sortOrder: Array<FileRepository.SortOrder>? = null,
    limit: Int = -1,
    offset: Int = -1,
    selection: String
) : MediaQuery<List<FileItem>>(sortOrder, limit, offset, selection) {
    /**
     * Column indexes are looked up once before the loop, and getColumnIndexOrThrow throws if the
     * projection lacks any of them.
     */
    override fun convert(cursor: Cursor): List<FileItem> {
        val items = mutableListOf<FileItem>()
        cursor.use {
            val idColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val displayColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
            val pathColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
            val dateModifiedColumn =
                it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
            val typeColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
            val sizeColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
            val durationColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION)
            while (it.moveToNext()) {
                val id = it.getLong(idColumn)
                // A null path, name, date or MIME type drops the row, while a null size or
                // duration falls back to 0.
                val absolutePath = it.getStringOrNull(pathColumn) ?: continue
                val displayName = it.getStringOrNull(displayColumn) ?: continue
                val dateModified = it.getLongOrNull(dateModifiedColumn) ?: continue
                val mimeType = it.getStringOrNull(typeColumn) ?: continue
                val size = it.getLongOrNull(sizeColumn) ?: 0L
                val duration = it.getLongOrNull(durationColumn) ?: 0L
                // The row id becomes the last path segment of the external-volume files collection
                // URI, so each item gets a content URI without another query.
                val contentUri = ContentUris.appendId(
                    MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL).buildUpon(), id
                ).build()
                items.add(
                    FileItem(
                        id, absolutePath, "", displayName, dateModified,
                        mimeType, contentUri, duration, size, false
                    )
                )
            }
        }
        return items
    }

    override fun getSortOrder(): String? {
        val baseSortOrder = super.getSortOrder()
        val pagingSortOrder = paging(limit, offset)
        // Returns null only when both parts are null. Otherwise the parts are joined with no
        // separator, and an empty part adds nothing, so null plus an empty string gives an empty
        // string.
        return if (baseSortOrder == null && pagingSortOrder == null) null
        else buildString {
            if (!baseSortOrder.isNullOrEmpty()) append(baseSortOrder)
            if (!pagingSortOrder.isNullOrEmpty()) append(pagingSortOrder)
        }
    }

    override fun getProjection(): Array<String> = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.DATE_MODIFIED,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.SIZE,
        MediaStore.MediaColumns.DURATION
    )
}
