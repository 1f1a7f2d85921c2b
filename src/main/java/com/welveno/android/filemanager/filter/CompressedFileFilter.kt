/*
 * Accepts existing non-directory files whose MIME type is 7z, zip or rar.
 */
package com.welveno.android.filemanager.filter

/**
 * 压缩文件
 */
object CompressedFileFilter : MimeTypeMatchFileFilter() {
    override fun getFilters() = arrayOf(
        "application/x-7z-compressed",
        "application/zip",
        "application/vnd.rar",
    )
}
