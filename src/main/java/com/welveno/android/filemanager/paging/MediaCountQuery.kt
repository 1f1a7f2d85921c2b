/*
 * Counts matching media rows, projecting only the ID column because convert reads just the
 * cursor's row count.
 */
package com.welveno.android.filemanager.paging

import android.database.Cursor
import android.provider.MediaStore

class MediaCountQuery(selection: String) : MediaQuery<Int>(null, -1, -1, selection) {
    override fun convert(cursor: Cursor): Int {
        cursor.use {
            return it.count
        }
    }

    override fun getProjection(): Array<String> = arrayOf(MediaStore.Files.FileColumns._ID)
}
