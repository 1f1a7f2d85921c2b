/*
 * Binds each FileItem of an album grid. The check icon and the veil over the image follow
 * item.isChoose, and Coil loads the file at item.path into iv_album.
 */
package com.welveno.android.word.ui.adapter

import android.widget.ImageView

import coil.imageLoader
import coil.request.ImageRequest

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welveno.android.filemanager.model.FileItem
import com.welveno.android.word.R

import java.io.File

/**
 * The album's images in a grid; the check mark and the veil follow item.isChoose.
 */
class AlbumImageAdapter : BaseQuickAdapter<FileItem, BaseViewHolder>(R.layout.item_album_image) {
    override fun convert(holder: BaseViewHolder, item: FileItem) {
        holder.setImageResource(
            R.id.iv_choose,
            if (item.isChoose) R.drawable.icon_album_image_checked else R.drawable.icon_album_image_normal
        )
            // A chosen image is veiled.
            .setGone(R.id.view_transition, !item.isChoose)
        val view = holder.getView<ImageView>(R.id.iv_album)
        // The load is queued and finishes after convert returns, so the picture can appear after
        // the row is already on screen.
        context.imageLoader.enqueue(
            ImageRequest.Builder(context)
                .data(File(item.path))
                .target(view)
                .build()
        )
    }
}
