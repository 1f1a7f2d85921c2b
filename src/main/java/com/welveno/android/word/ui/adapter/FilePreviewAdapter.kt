/*
 * Shows a list of image files as pages, each labelled with its position out of the list size and
 * given a height from the image's aspect ratio. convert builds a Coil request with a custom
 * Target. On success the drawable is set, and a posted task decodes the file again to read its
 * dimensions and set the row height. The request handle is kept in the view's tag so that a rebind
 * can cancel the earlier load.
 */
package com.welveno.android.word.ui.adapter

import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.net.toUri

import coil.imageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import coil.target.Target

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welveno.android.word.R

import java.io.File

class FilePreviewAdapter : BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_word_detail) {
    override fun convert(holder: BaseViewHolder, item: File) {
        // The third row of ten reads 3/10.
        holder.setText(R.id.tv_page, "${holder.layoutPosition+1}/${data.size}")
        val view = holder.getView<ImageView>(R.id.iv_cover)
        val imageRequest = ImageRequest.Builder(context)
            .data(item.path.toUri())
            .target(object : Target {
                override fun onStart(placeholder: Drawable?) {
                }

                override fun onSuccess(result: Drawable) {
                    view.setImageDrawable(result)
                    // Posting runs the resize later on the UI thread, so measuredWidth reflects
                    // the view's laid-out width rather than a value taken mid-bind.
                    view.post(object : Runnable {
                        override fun run() {
                            // Match the view height to the image's aspect ratio
                            val src = BitmapFactory.decodeFile(item.path)
                            view.layoutParams =
                                (view.layoutParams as LinearLayout.LayoutParams).apply {
                                    // Multiplying before dividing keeps integer precision: width
                                    // 1080 with a 1000×2000 image gives 1080*2000/1000 = 2160. The
                                    // cast needs the ImageView's layout params to be
                                    // LinearLayout.LayoutParams.
                                    this.height = view.measuredWidth * src.height / src.width
                                }
                            // Frees the bitmap that was decoded only for its dimensions; the shown
                            // drawable comes from Coil, not from src.
                            src.recycle()
                        }

                    })

                }

                // On failure nothing changes, so the view keeps whatever drawable it already had.
                override fun onError(error: Drawable?) {
                }
            })
            .build()
        // A reused row drops its earlier request, so only this item's image and height land on it.
        (view.tag as? Disposable)?.dispose()
        view.tag = context.imageLoader.enqueue(imageRequest)
    }
}
