package com.welveno.android.ad.utils

import android.app.Activity
import android.app.AlertDialog

/**
 * The feedback choices a local ad's close button offers; any choice closes the ad, cancelling
 * keeps it.
 */
object DialogHelper {
    private val feedbackReasons = arrayOf("不感兴趣", "内容重复", "看过了", "关闭广告")

    fun showAdFeedbackDialog(activity: Activity, onClose: () -> Unit) {
        // A finishing activity cannot show a dialog, so nothing is shown and onClose never runs.
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle("选择关闭理由")
            .setItems(feedbackReasons) { dialog, _ ->
                dialog.dismiss()
                // The dialog is dismissed before onClose runs.
                onClose()
            }
            .setNegativeButton("取消", null)
            .show()
    }
}
