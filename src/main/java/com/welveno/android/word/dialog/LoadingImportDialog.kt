/*
 * Full-screen dialog with a continuously spinning loading icon and an optional message.
 */
package com.welveno.android.word.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import com.welveno.android.word.databinding.DialogLoadingImportBinding

class LoadingImportDialog(context: Context, val textString: String? = null) :
    FullScreenDialog(context) {
    init {
        val binding = DialogLoadingImportBinding.inflate(LayoutInflater.from(context))
        // A null or empty text keeps the layout's default message.
        if (!textString.isNullOrEmpty()) {
            binding.tvToast.text = textString
        }
        // Posted so the icon is laid out and its size known; a 48-pixel icon then pivots at 24,
        // 24, its centre, instead of at its corner.
        binding.ivLoading.post {
            val rotate = RotateAnimation(
                0f,
                360f,
                Animation.ABSOLUTE,
                (binding.ivLoading.width / 2).toFloat(),
                Animation.ABSOLUTE,
                (binding.ivLoading.height / 2).toFloat()
            ).apply {
                // One full turn every 800 ms, repeated without end.
                duration = 800L
                repeatCount = RotateAnimation.INFINITE
            }
            binding.ivLoading.startAnimation(rotate)
        }

        setContentView(binding.root)
    }
}
