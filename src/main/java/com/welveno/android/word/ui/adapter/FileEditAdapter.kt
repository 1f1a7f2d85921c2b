/*
 * Binds FileItem rows for a selectable list, each showing a title, an image count, a modified
 * time, a checkbox and a cover. convert draws text and icons from the item and the row position,
 * then reads the item's path on disk to get the count and the cover. getFileNumText counts the
 * image files in a directory, and getCover picks the first one, so each bind scans the same
 * listing twice. Covers load asynchronously through Coil's image loader.
 */
package com.welveno.android.word.ui.adapter

import android.annotation.SuppressLint

import coil.imageLoader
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

class FileEditAdapter : BaseQuickAdapter<FileItem, BaseViewHolder>(R.layout.item_file_edit) {
    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun convert(holder: BaseViewHolder, item: FileItem) {
        // The title is the first part of the pair formatFileName returns, and the second part
        // picks the cover below. The stored seconds are multiplied by ONE_SECOND before building
        // the Date. top_view shows only on the first row: position 0 keeps it, and positions 1 and
        // up set it gone.
        holder.setText(R.id.tv_title, ToolUtils.formatFileName(item.displayName).first)
            .setText(R.id.tv_count, getFileNumText(item))
            .setText(
                R.id.tv_time,
                formatDateTime(Date(item.lastModifiedInSeconds * ONE_SECOND))
            )
            .setGone(R.id.top_view, holder.layoutPosition > 0)
            .setImageResource(
                R.id.iv_choose,
                if (item.isChoose) R.drawable.icon_checkbox_checked else R.drawable.icon_checkbox_normal
            )

        val view = holder.getView<QMUIRadiusImageView>(R.id.cover)
        // Names tagged "&XJWD&" by formatFileName get the PDF icon; others show their first image
        if(ToolUtils.formatFileName(item.displayName).second == ToolUtils.PDF_FLAG) {
            view.context.imageLoader.enqueue(
                ImageRequest.Builder(view.context)
                    .data(R.drawable.ic_pdf)
                    .target(view)
                    .build()
            )
        } else {
            // getCover returns null for a missing path, a plain file or a folder with no matching
            // image; Coil then shows ic_doc as the fallback, and also shows ic_doc as the error
            // image if loading fails.
            val coverFile = getCover(item)
            view.context.imageLoader.enqueue(
                ImageRequest.Builder(view.context)
                    .data(coverFile)
                    .target(view)
                    .fallback(R.drawable.ic_doc)
                    .error(R.drawable.ic_doc)
                    .build()
            )
        }
    }

    /**
     * Counts non-hidden files whose extension is exactly png, jpeg or jpg, and the match is
     * case-sensitive, so IMG.JPG is skipped. A missing path, a plain file or a folder whose
     * listFiles returns null gives 0. Example: a folder holding a.jpg, b.png, .c.jpg and d.txt
     * yields 2.
     */
    private fun getFileNumText(fileItem: FileItem): CharSequence {
        var num = 0
        val file = File(fileItem.path)
        if(!file.exists()){
            return "${num}项"
        }
        if(file.isDirectory){
            file.listFiles()?.forEach { f->
                if(!f.isHidden && listOf("png", "jpeg", "jpg").contains(f.extension)){
                    num++
                }
            }
        }
        return "${num}项"
    }

    /**
     * Returns the first non-hidden png, jpeg or jpg file, using the same case-sensitive test as
     * getFileNumText. Which file counts as first follows listFiles order, which File does not
     * sort. Returns null for a missing path, a plain file, an empty or unlistable folder, or a
     * folder with no match.
     */
    private fun getCover(fileItem: FileItem): File? {
        val file = File(fileItem.path)
        if(!file.exists()){
            return null
        }
        if(file.isDirectory){
            file.listFiles()?.let {
                if(it.isEmpty()){
                    return null
                }
                for (f in it) {
                    if (!f.isHidden && listOf("png", "jpeg", "jpg").contains(f.extension)) {
                        return f
                    }
                }
            }
        }
        return null
    }
}
