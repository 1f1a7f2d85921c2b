/*
 * Shows PDF pages as a list of image files, each labelled with its one-based position. convert
 * starts a Coil load of the file's path with a Target that sets the drawable on success and does
 * nothing on start or error.
 */
package com.welveno.android.word.ui.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.core.net.toUri

import coil.imageLoader
import coil.request.ImageRequest
import coil.target.Target

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welveno.android.word.R

import java.io.File

class PdfDetailAdapter : BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_pdf_detail) {
    override fun convert(holder: BaseViewHolder, item: File) {
        // Position 0 shows 1 and position 4 shows 5.
        holder.setText(R.id.tv_page, "${holder.layoutPosition+1}")
        val view = holder.getView<ImageView>(R.id.iv_cover)
        val imageRequest = ImageRequest.Builder(context)
            .data(item.path.toUri())
            .target(object : Target {
                override fun onStart(placeholder: Drawable?) {
                }

                override fun onSuccess(result: Drawable) {
                    view.setImageDrawable(result)
                }

                // Failure leaves the view's current drawable in place.
                override fun onError(error: Drawable?) {
                }
            })
            .build()
        context.imageLoader.enqueue(imageRequest)
    }
}
