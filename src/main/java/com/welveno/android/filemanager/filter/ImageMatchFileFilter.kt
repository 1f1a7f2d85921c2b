/*
 * Accepts existing non-directory files whose MIME type matches any image subtype.
 */
package com.welveno.android.filemanager.filter

/**
 * 图片匹配规则
 */
object ImageMatchFileFilter : MimeTypeMatchFileFilter() {
    override fun getFilters() = arrayOf("image/*")
}
