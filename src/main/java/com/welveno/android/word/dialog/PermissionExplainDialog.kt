/*
 * Builds, without showing, a QMUI dialog pinned to the top of the screen at full width, with a
 * transparent background and no dimming, so it reads as a banner explaining a permission. One
 * builder fills a title and description; the other inflates a fixed group layout and sets no text.
 */
package com.welveno.android.word.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import com.welveno.android.word.databinding.LayoutPermissionExplainBinding
import com.welveno.android.word.databinding.LayoutPermissionExplainGroupBinding
import com.qmuiteam.qmui.R
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIBaseDialog
import splitties.resources.color

object PermissionExplainDialog {

    fun createDialog(context: Context, title: String, desc: String): Dialog {
        // This R is QMUI's, so the base style comes from the library while the window animation
        // uses the app's own R.
        val dialog = QMUIBaseDialog(context, R.style.QMUI_Dialog)
        val binding = LayoutPermissionExplainBinding.inflate(LayoutInflater.from(context))
        binding.title.text = title
        binding.content.text = desc
        dialog.window?.setBackgroundDrawable(
            ColorDrawable(
                context.color(android.R.color.transparent)
            )
        )
        // Zero dim leaves the screen behind fully visible.
        dialog.window?.setDimAmount(0f)
        dialog.setSkinManager(QMUISkinManager.defaultInstance(context))
        dialog.setContentView(binding.root)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCanceledOnTouchOutside(true)
        // The edited attributes are assigned back to the window so the new gravity, width and
        // animation take effect.
        dialog.window?.attributes?.apply {
            gravity = Gravity.TOP
            // Screen width in pixels, so the dialog spans edge to edge.
            width = QMUIDisplayHelper.getScreenWidth(context)
            windowAnimations = com.welveno.android.word.R.style.PermissionExplainDialog
            dialog.window?.attributes = this
        }
        return dialog
    }

    fun createDialog(context: Context): Dialog {
        val dialog = QMUIBaseDialog(context, R.style.QMUI_Dialog)
        // Layout content is used as inflated.
        val binding = LayoutPermissionExplainGroupBinding.inflate(LayoutInflater.from(context))
        dialog.window?.setBackgroundDrawable(
            ColorDrawable(
                context.color(android.R.color.transparent)
            )
        )
        dialog.window?.setDimAmount(0f)
        dialog.setSkinManager(QMUISkinManager.defaultInstance(context))
        dialog.setContentView(binding.root)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.attributes?.apply {
            gravity = Gravity.TOP
            width = QMUIDisplayHelper.getScreenWidth(context)
            windowAnimations = com.welveno.android.word.R.style.PermissionExplainDialog
            dialog.window?.attributes = this
        }
        return dialog
    }
}
