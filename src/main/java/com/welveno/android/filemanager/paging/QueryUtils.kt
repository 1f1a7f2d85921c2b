/*
 * Thin entry points over query objects: each builds a selection from the hidden-file flag and the
 * caller's StringBuilder lambda, runs the query against the context, and replaces a null result
 * with an empty or zero value, so callers never get null.
 */
package com.welveno.android.filemanager.paging

import android.content.Context
import com.welveno.android.filemanager.model.FileItem
import com.welveno.android.filemanager.model.FileSize
import com.welveno.android.filemanager.model.MediaDirectory
import com.welveno.android.filemanager.repository.FileRepository

fun queryFileItem(
    context: Context,
    showHiddenFile: Boolean = false,
    sortOrder: Array<FileRepository.SortOrder>? = null,
    selectionBuilder: StringBuilder.() -> Unit
): List<FileItem> {
    return FileItemMediaQuery(
        sortOrder = sortOrder,
        selection = selection(showHiddenFile, selectionBuilder)
    ).query(context).orEmpty()
}

/**
 * Limit and offset of zero or below mean no paging; MediaQuery applies them only on Android R and
 * later.
 */
fun queryFileItemPage(
    context: Context,
    limit: Int,
    offset: Int,
    showHiddenFile: Boolean = false,
    sortOrder: Array<FileRepository.SortOrder>? = null,
    selectionBuilder: StringBuilder.() -> Unit
): List<FileItem> {
    return FileItemMediaQuery(
        limit = limit,
        offset = offset,
        sortOrder = sortOrder,
        selection = selection(showHiddenFile, selectionBuilder)
    ).query(context).orEmpty()
}

fun queryCount(
    context: Context,
    showHiddenFile: Boolean = false,
    selectionBuilder: StringBuilder.() -> Unit
): Int {
    // Yields 0 when the query returns null, e.g. when no cursor is obtained.
    return MediaCountQuery(selection(showHiddenFile, selectionBuilder))
        .query(context) ?: 0
}

fun querySize(
    context: Context,
    showHiddenFile: Boolean = false,
    selectionBuilder: StringBuilder.() -> Unit
): FileSize {
    // A null result becomes a FileSize built from zeros.
    return FileSizeQuery(selection(showHiddenFile, selectionBuilder))
        .query(context) ?: FileSize(0, 0L)
}

fun queryDirectory(
    context: Context,
    showHiddenFile: Boolean = false,
    selectionBuilder: StringBuilder.() -> Unit
): List<MediaDirectory> {
    return MediaDirectoryQuery(context, selection(showHiddenFile, selectionBuilder))
        .query(context).orEmpty()
}
