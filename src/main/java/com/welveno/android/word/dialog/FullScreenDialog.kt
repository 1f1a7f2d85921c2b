package com.welveno.android.word.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

/**
 * A dialog without title or frame that fills the screen; its content view draws everything.
 */
open class FullScreenDialog(context: Context) : Dialog(context) {

    init {
        // A window feature must be requested before any content is set, so this sits in init.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            // The transparent background drops the default dialog frame, so the content reaches
            // the screen edges.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
