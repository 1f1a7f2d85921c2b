/*
 * Binds file-system entries to rows of a storage browser list. Directories get a folder icon, an
 * arrow, no size, and a description that counts their visible subfolders and office documents.
 * Files get an icon picked by MIME type, their modification time and a readable size. The
 * directory count lists the folder on disk each time a row is bound.
 */
package com.welveno.android.word.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welveno.android.filemanager.helper.MimeType
import com.welveno.android.filemanager.helper.toHumanReadableSize
import com.welveno.android.filemanager.model.FileItem
import com.welveno.android.utils.ONE_SECOND
import com.welveno.android.utils.formatDateTime
import com.welveno.android.word.R
import java.io.File
import java.util.Date

class StorageExplorerAdapter :
    BaseQuickAdapter<FileItem, BaseViewHolder>(R.layout.item_storage_explorer) {
    override fun convert(holder: BaseViewHolder, item: FileItem) {
        if (item.isDirectory) {
            holder.setImageResource(R.id.iv_file, R.drawable.ic_folder)
                .setVisible(R.id.iv_arrow, true)
                .setGone(R.id.tv_size, true)
                .setText(R.id.tv_title, item.displayName)
                .setText(R.id.tv_desc, getFileNumText(item))
        } else {
            holder.setImageResource(
                R.id.iv_file, when (item.mimeType) {
                    MimeType.MIME_TYPE_XLS -> R.drawable.ic_xls
                    MimeType.MIME_TYPE_DOC -> R.drawable.ic_doc
                    MimeType.MIME_TYPE_DOCX -> {
                        R.drawable.ic_doc
                    }
                    MimeType.MIME_TYPE_XLSX -> {
                        R.drawable.ic_xls
                    }
                    else -> {
                        R.drawable.ic_folder
                    }
                }
            )
                .setVisible(R.id.iv_arrow, false)
                .setGone(R.id.tv_size, false)
                .setText(R.id.tv_title, item.displayName)
                .setText(R.id.tv_desc, formatDateTime(Date(item.lastModifiedInSeconds * ONE_SECOND)))
                .setText(R.id.tv_size, item.size.toHumanReadableSize())
        }
    }

    /**
     * Counts the non-hidden direct children: every subdirectory, plus files whose extension is
     * exactly doc, docx, xls or xlsx, with a case-sensitive match. A missing path, a non-directory
     * or a null listing gives 0. For example, two folders plus a.docx, b.pdf, C.DOCX and .x.doc
     * give 3.
     */
    private fun getFileNumText(fileItem: FileItem): CharSequence {
        var documentCount = 0
        var directoryCount = 0
        val file = File(fileItem.path)
        if (file.exists() && file.isDirectory) {
            val files = file.listFiles()
            if (files != null) {
                for (child in files) {
                    if (!child.isHidden) {
                        if (child.isDirectory) {
                            directoryCount++
                        } else {
                            val documentType = listOf("doc", "docx", "xlsx", "xls")
                            if (child.extension in documentType) {
                                documentCount++
                            }
                        }
                    }
                }
            }
        }
        // Folders and documents are shown as one combined number, followed by the 项 suffix.
        return "${documentCount + directoryCount}项"
    }
}
