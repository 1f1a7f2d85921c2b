/*
 * Accepts a path only when it is an existing directory.
 */
package com.welveno.android.filemanager.filter

import java.io.File
import java.io.FileFilter

/**
 * 目录过滤 过滤所有目录
 */
object DirectoryFilter : FileFilter {
    override fun accept(pathname: File): Boolean = pathname.isDirectory
}
