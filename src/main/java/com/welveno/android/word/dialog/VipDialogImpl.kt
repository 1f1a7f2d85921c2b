/*
 * Builds a full-screen dialog from the VIP layout and wires its three buttons to the caller's
 * callbacks. Close and cancel both dismiss the dialog and then call onClose. Confirm passes true
 * to onConfirm along with a callback that dismisses the dialog, so the caller decides when it
 * closes.
 */
package com.welveno.android.word.dialog

import androidx.fragment.app.FragmentActivity
import com.welveno.android.word.databinding.LayoutVipDialogBinding
import com.welveno.android.word.extensions.onThrottleClick

class VipDialogImpl : VipDialog {
    override fun showVipDialog(
        activity: FragmentActivity,
        onConfirm: (isShowBackAd: Boolean, callback: () -> Unit) -> Unit,
        onClose: () -> Unit
    ) {
        val dialog = FullScreenDialog(activity)
        val binding = LayoutVipDialogBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)
        // Back presses and outside touches do not close it, which leaves closing to the buttons.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        binding.btnClose.onThrottleClick {
            dialog.dismiss()
            onClose()
        }
        binding.btnCancel.onThrottleClick {
            dialog.dismiss()
            onClose()
        }
        binding.btnConfirm.onThrottleClick {
            // the dialog is dismissed only once the caller invokes the callback
            onConfirm(true) {
                dialog.dismiss()
            }
        }
        dialog.show()
    }

}
