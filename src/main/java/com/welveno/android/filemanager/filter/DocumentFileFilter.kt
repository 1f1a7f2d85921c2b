/*
 * Matches files by the document MIME types that MimeType lists.
 */
package com.welveno.android.filemanager.filter

import com.welveno.android.filemanager.helper.MimeType

/**
 * 文档匹配规则
 */
object DocumentFileFilter : MimeTypeMatchFileFilter() {
    override fun getFilters() = MimeType.allDocumentMimeTypes
}
