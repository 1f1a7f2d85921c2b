/*
 * Stand-in for QMUIActivity of QMUI's arch module (com.qmuiteam:arch), which is not served here.
 * The activity base of the app's screens: the back press goes through doOnBackPressed, which
 * screens override to ask before leaving. Only the members the app calls are here.
 */
package com.qmuiteam.qmui.arch

import androidx.appcompat.app.AppCompatActivity

/**
 * No swipe-back gesture here, unlike QMUI's.
 */
open class QMUIActivity : AppCompatActivity() {

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        doOnBackPressed()
    }

    open fun doOnBackPressed() {
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }
}
