/*
 * Adds up the SIZE column over every matching row and returns the total with the row count.
 */
package com.welveno.android.filemanager.paging

import android.database.Cursor
import android.provider.MediaStore
import androidx.core.database.getLongOrNull

import com.welveno.android.filemanager.model.FileSize

class FileSizeQuery(selection: String) : MediaQuery<FileSize>(null, -1, -1, selection) {
    override fun convert(cursor: Cursor): FileSize {
        cursor.use {
            val sizeColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
            var totalSize = 0L
            while (it.moveToNext()) {
                // A null size adds 0 but its row still counts, so sizes 100, null and 250 give
                // FileSize(3, 350).
                totalSize += it.getLongOrNull(sizeColumn) ?: 0L
            }
            return FileSize(it.count, totalSize)
        }
    }

    override fun getProjection(): Array<String> = arrayOf(MediaStore.MediaColumns.SIZE)
}
