/*
 * Binds folder entries to single-column list rows through BaseQuickAdAdapter, supplying the
 * layout, span and ad-interval values that base class asks for. Each row shows the formatted name,
 * a count of images in the folder, the modification time, and a cover that Coil loads
 * asynchronously. A name flagged as PDF gets a fixed PDF drawable; any other name gets the first
 * image found in the folder. Both the count and the cover read the directory from disk on every
 * bind.
 */
package com.welveno.android.word.ui.adapter

import androidx.fragment.app.FragmentActivity
import coil.Coil
import coil.request.ImageRequest
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welveno.android.filemanager.model.FileItem
import com.welveno.android.utils.ONE_SECOND
import com.welveno.android.utils.formatDateTime
import com.welveno.android.word.R
import com.welveno.android.word.extensions.isDocument
import com.welveno.android.word.extensions.isKykjeditor
import com.welveno.android.word.extensions.isRzxkofficeflow
import com.welveno.android.word.utils.ToolUtils
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import java.io.File
import java.util.Date

class TabFileAdapter(activity: FragmentActivity) : BaseQuickAdAdapter<FileItem>(activity) {
    override fun initViews(holder: BaseViewHolder, item: FileItem) {
        // Recycling is switched off for every holder, so the pool does not hand a row's views to
        // another item while its cover request is still pending.
        holder.setIsRecyclable(false)
        // formatFileName returns a pair. Its first part becomes the title, and its second part is
        // compared with PDF_FLAG below. The call runs once for each use.
        holder.setText(R.id.tv_title, ToolUtils.formatFileName(item.displayName).first)
            .setText(R.id.tv_count, getFileNumText(item))
            .setText(R.id.tv_time, formatDateTime(Date(item.lastModifiedInSeconds * ONE_SECOND)))
            .setGone(R.id.top_view, holder.layoutPosition > 0)
        val cover: QMUIRadiusImageView = holder.getView<QMUIRadiusImageView>(R.id.cover)
        if (ToolUtils.formatFileName(item.displayName).second == ToolUtils.PDF_FLAG) {
            Coil.imageLoader(cover.context).enqueue(
                ImageRequest.Builder(cover.context)
                    .data(R.drawable.ic_pdf).target(cover)
                    .build()
            )
        } else {
            // getCover returns null when the folder has no image. Coil then shows the fallback
            // ic_doc drawable, and the same drawable is used if the chosen file fails to load.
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

    override fun getSpanCount(): Int {
        return 1
    }

    override fun getEmptyItemLayoutResId(): Int {
        return R.layout.item_empty_file
    }

    override fun getItemLayoutResId(): Int {
        return R.layout.item_tab_file
    }

    override fun getAdItemLayoutResId(): Int {
        return R.layout.item_channel_ad
    }

    override fun getAdContainerId(): Int {
        return R.id.viewAd
    }

    override fun getFirstAdIntervalColumn(): Int {
        return 3
    }

    override fun getOtherAdIntervalColumn(): Int {
        // Returns 0 when any of the three build checks holds and 6 otherwise. The checks run again
        // on every call.
        return if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
            0
        } else {
            6
        }
    }

    /**
     * Counts only non-hidden direct children whose extension is exactly png, jpeg or jpg;
     * subfolders and other files are skipped. For example, a.jpg, b.PNG, c.gif and .d.png count as
     * 1. A missing or unlistable path gives 0.
     */
    fun getFileNumText(fileItem: FileItem): CharSequence {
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
     * Returns the first non-hidden image child in listFiles order, which the File API does not
     * promise to sort, so the chosen cover can vary. Returns null when no image exists.
     */
    fun getCover(fileItem: FileItem): File? {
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
