/*
 * Base filter accepting files whose MIME type matches a pattern from the subclass's getFilters.
 */
package com.welveno.android.filemanager.filter

import androidx.core.content.MimeTypeFilter
import com.welveno.android.filemanager.helper.FileHelper
import java.io.File
import java.io.FileFilter

abstract class MimeTypeMatchFileFilter : FileFilter {
    override fun accept(pathname: File): Boolean {
        if (!pathname.exists() || pathname.isDirectory) return false
        val mimeType = FileHelper.getMimeType(pathname)
        if (mimeType.isEmpty()) return false
        return MimeTypeFilter.matches(mimeType, getFilters()) != null
    }

    abstract fun getFilters(): Array<String>
}
