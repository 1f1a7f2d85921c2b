/*
 * Accepts existing non-directory files whose MIME type matches any audio subtype.
 */
package com.welveno.android.filemanager.filter

/**
 * 音频匹配规则
 */
object AudioMatchFileFilter : MimeTypeMatchFileFilter() {
    override fun getFilters() = arrayOf("audio/*")
}
