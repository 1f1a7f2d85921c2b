package com.welveno.android.filemanager.filter

/**
 * 视频匹配规则
 */
object VideoMatchFileFilter : MimeTypeMatchFileFilter() {
    // 适合 mp4 等视频格式
    override fun getFilters() = arrayOf("video/*")
}
