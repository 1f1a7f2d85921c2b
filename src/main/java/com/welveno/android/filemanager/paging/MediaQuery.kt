/*
 * Base for MediaStore Files queries on external storage: subclasses give the projection and turn
 * the cursor into T. query runs asCursor and converts only a non-null cursor. On Android R and
 * later, limit, offset, sort columns, sort direction and selection go into a query Bundle. Older
 * versions pass selection and an ORDER BY string positionally, and there limit and offset are not
 * applied.
 */
package com.welveno.android.filemanager.paging

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import com.welveno.android.filemanager.repository.FileRepository

abstract class MediaQuery<T>(
    private val sortOrder: Array<FileRepository.SortOrder>? = null,
    // values of 0 or below mean no limit / no offset
    val limit: Int = -1,
    val offset: Int = -1,
    val selection: String
) {
    open fun getUri(): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            // Before Q the external volume is named by its literal string.
            MediaStore.Files.getContentUri("external")
        }
    }

    open fun getSortOrder(): String? {
        sortOrder?.let {
            if (it.isNotEmpty()) {
                // Joins each SortOrder's toString with the default comma separator into the
                // sortOrder argument used below R.
                return sortOrder.joinToString { order ->
                    order.toString()
                }
            }
        }
        return null
    }

    fun query(context: Context): T? {
        return asCursor(context)?.let {
            convert(it)
        }
    }

    fun asCursor(context: Context): Cursor? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.contentResolver.query(getUri(), getProjection(), Bundle().apply {
                // Zero or negative limit and offset are left out, so the provider returns all rows
                // from the start.
                if (limit > 0) {
                    putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
                }
                if (offset > 0) {
                    putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
                }

                sortOrder?.let {
                    if (it.isNotEmpty()) {
                        putStringArray(
                            ContentResolver.QUERY_ARG_SORT_COLUMNS,
                            it.map { order -> order.orderBy.columnName }.toTypedArray()
                        )
                        // The Bundle holds one direction, so the first entry's orderType applies
                        // to every sort column.
                        when (it.firstOrNull()?.orderType) {
                            FileRepository.OrderType.ASC -> putInt(
                                ContentResolver.QUERY_ARG_SORT_DIRECTION,
                                ContentResolver.QUERY_SORT_DIRECTION_ASCENDING
                            )
                            FileRepository.OrderType.DESC -> putInt(
                                ContentResolver.QUERY_ARG_SORT_DIRECTION,
                                ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                            )
                            null -> Unit
                        }
                    }
                }

                // No selection arguments are passed, so the selection text must be complete by
                // itself.
                putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
            }, null)
        } else {
            context.contentResolver.query(
                getUri(),
                getProjection(),
                selection,
                null,
                getSortOrder()
            )
        }
    }

    abstract fun convert(cursor: Cursor): T
    abstract fun getProjection(): Array<String>
}
