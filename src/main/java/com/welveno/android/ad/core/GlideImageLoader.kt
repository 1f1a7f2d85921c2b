package com.welveno.android.ad.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class GlideImageLoader : AdImageLoader {


    override suspend fun loadAdBitmap(context: Context, url: String?): Bitmap? {
        if (url.isNullOrEmpty()) return null
        // suspendCoroutine resumes only once; a second callback on the same continuation would
        // throw.
        return suspendCoroutine { continuation ->
            // Clearing the target after a result calls onLoadCleared as well; only a load cleared
            // before its result resumes from there.
            var resumed = false
            Glide.with(context)
                .asBitmap()
                .load(url)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // The bitmap belongs to the Glide target and may be recycled once that
                        // target is cleared.
                        resumed = true
                        continuation.resume(resource)
                    }

                    // A failed load gives null, so the caller does not suspend forever.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        resumed = true
                        continuation.resume(null)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        if (!resumed) continuation.resume(null)
                    }
                })
        }

    }

    override fun displayImage(bitmap: Bitmap?, imageView: ImageView, isGif: Boolean) {
        if (bitmap == null) return
        val requestManager = Glide.with(imageView)
        if (isGif) {
            // A Bitmap source cannot animate (asGif finds no decoder for it), so a GIF shows as the
            // still frame it was decoded to.
            requestManager
                .load(bitmap)
                .dontTransform()
                .fitCenter()
                .into(imageView)
        } else {
            requestManager
                .load(bitmap)
                .dontTransform()
                .fitCenter()
                .into(imageView)
        }
    }


}
