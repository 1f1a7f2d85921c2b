/*
 * Sets an activity's status bar through window flags and system UI visibility.
 */
package com.welveno.android.ad.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object StatusBarHelper {
    /** Draws the content behind a transparent status bar. */
    fun translucent(activity: Activity) {
        val window = activity.window
        // The translucent-status flag would override statusBarColor, which also needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Replaces all earlier visibility flags, so call setStatusBarLightMode after this; it ORs
        // its flag in.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /** Dark status bar icons, for light pages. */
    fun setStatusBarLightMode(activity: Activity) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
