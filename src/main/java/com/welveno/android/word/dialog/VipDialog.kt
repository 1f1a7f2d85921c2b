/*
 * Declares a contract for showing a VIP dialog from an activity, with confirm and close callbacks.
 */
package com.welveno.android.word.dialog

import androidx.fragment.app.FragmentActivity

interface VipDialog {
    fun showVipDialog(
        activity: FragmentActivity,
        onConfirm: (Boolean, () -> Unit) -> Unit,
        onClose: () -> Unit = {},
    )
}
