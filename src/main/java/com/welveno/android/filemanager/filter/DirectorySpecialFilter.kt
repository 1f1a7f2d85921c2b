/*
 * Accepts existing directories whose name lacks a leading dot; plain files are always rejected.
 */
package com.welveno.android.filemanager.filter

import java.io.File
import java.io.FileFilter

/**
 * 目录过滤 排除.开头的目录
 */
object DirectorySpecialFilter : FileFilter{
    override fun accept(pathname: File): Boolean {
        return pathname.isDirectory && !pathname.name.startsWith(".")
    }
}
