/*
 * Rejects only names starting with a dot; existence and type are not checked.
 */
package com.welveno.android.filemanager.filter

import java.io.File
import java.io.FileFilter

/**
 * .开头的文件或目录都属于隐藏文件夹 排除隐藏文件
 */
object HiddenExcludeFilter : FileFilter {
    override fun accept(pathname: File): Boolean = !pathname.name.startsWith(".")
}
