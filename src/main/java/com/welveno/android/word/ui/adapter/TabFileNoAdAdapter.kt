/*
 * Binds folder entries to the same item_tab_file rows as TabFileAdapter, but through a plain
 * BaseQuickAdapter with no ad rows or interval settings. The bind steps, image count and cover
 * choice repeat that class's logic, with the helpers kept private here. A change to row behavior
 * has to be made in both classes to keep them matching.
 */
package com.welveno.android.word.ui.adapter

import coil.Coil
import coil.request.ImageRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welveno.android.filemanager.model.FileItem
import com.welveno.android.utils.ONE_SECOND
import com.welveno.android.utils.formatDateTime
import com.welveno.android.word.R
import com.welveno.android.word.utils.ToolUtils
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import java.io.File
import java.util.Date

class TabFileNoAdAdapter : BaseQuickAdapter<FileItem, BaseViewHolder>(R.layout.item_tab_file) {
    override fun convert(holder: BaseViewHolder, item: FileItem) {
        // Turning off recycling keeps a row's views from being reused for another item while Coil
        // is still loading its cover.
        holder.setIsRecyclable(false)
        holder.setText(R.id.tv_title, ToolUtils.formatFileName(item.displayName).first)
            .setText(R.id.tv_count, getFileNumText(item))
            .setText(R.id.tv_time, formatDateTime(Date(item.lastModifiedInSeconds * ONE_SECOND)))
            .setGone(R.id.top_view, holder.layoutPosition > 0)
        val cover: QMUIRadiusImageView = holder.getView<QMUIRadiusImageView>(R.id.cover)
        // When the second part of formatFileName's pair equals PDF_FLAG, the fixed PDF drawable is
        // shown and the folder is not scanned for a cover.
        if (ToolUtils.formatFileName(item.displayName).second == ToolUtils.PDF_FLAG) {
            Coil.imageLoader(cover.context).enqueue(
                ImageRequest.Builder(cover.context)
                    .data(R.drawable.ic_pdf).target(cover)
                    .build()
            )
        }else{
            // A null cover from getCover makes Coil show the ic_doc fallback. The error drawable
            // covers an image that fails to decode.
            Coil.imageLoader(cover.context).enqueue(
                request = ImageRequest.Builder(cover.context)
                    .data(getCover(item))
                    .target(cover)
                    .fallback(R.drawable.ic_doc)
                    .error(R.drawable.ic_doc)
                    .build()
            )
        }
    }

    /**
     * Counts non-hidden png, jpeg and jpg files, using a case-sensitive extension match. A missing
     * path, a non-directory or a null listing returns 0 items.
     */
    private fun getFileNumText(fileItem: FileItem): CharSequence {
        var num = 0
        val file = File(fileItem.path)
        if (file.exists() && file.isDirectory) {
            val files = file.listFiles()
            if (files != null) {
                for (child in files) {
                    if (!child.isHidden) {
                        val imageTypes = listOf("png", "jpeg", "jpg")
                        if (child.extension in imageTypes) num++
                    }
                }
            }
        }
        return "${num}项"
    }

    /**
     * Returns the first non-hidden image in the unsorted listFiles order, or null if there is
     * none.
     */
    private fun getCover(fileItem: FileItem): File? {
        val file = File(fileItem.path)
        if (file.exists() && file.isDirectory) {
            val files = file.listFiles()
            if (!files.isNullOrEmpty()) {
                for (child in files) {
                    if (!child.isHidden) {
                        val imageTypes = listOf("png", "jpeg", "jpg")
                        if (child.extension in imageTypes) return child
                    }
                }
            }
        }
        return null
    }
}
