/*
 * Builds a full-screen privacy consent dialog that cannot be cancelled, taking its title, body and
 * link text from a PrivacyDialogFlavorDelegate injected through Koin. All setup happens in the
 * constructor. It inflates the base layout, then adds either the strict or the default action
 * layout into privacyActionContainer, depending on strictMode. In strict mode, Agree works only
 * once the checkbox is ticked. In default mode, Agree ticks the box itself and finishes 600 ms
 * later. Callers construct the dialog and then call show.
 */
package com.welveno.android.word.dialog

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentActivity
import com.welveno.android.word.R
import com.welveno.android.word.databinding.DialogPrivacyBinding
import com.welveno.android.word.databinding.LayoutPrivacyActionDefaultBinding
import com.welveno.android.word.databinding.LayoutPrivacyActionStrictBinding
import com.welveno.android.word.extensions.onThrottleClick
import com.welveno.android.word.extensions.toast
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PrivacyDialog(
    val context: FragmentActivity,
    strictMode: Boolean = false,
    onAgree: () -> Unit = {},
    onDisagree: () -> Unit = {}
) : KoinComponent {

    // Koin resolves this lazily on first access, which is in init, so a binding must be registered
    // before the dialog is constructed.
    val delegate: PrivacyDialogFlavorDelegate by inject()
    private val privacyDialog: AppCompatDialog

    init {
        val dialogBinding = DialogPrivacyBinding.inflate(LayoutInflater.from(context))
        privacyDialog = AppCompatDialog(context, R.style.PrivacyDialog_Default).apply {
            setContentView(
                dialogBinding.getRoot(), ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            // Both calls block back-press and outside-touch cancelling, so the dialog closes only
            // through the agree or disagree handlers.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        dialogBinding.title.text = delegate.getPrivacyTitle(context)
        // Clickable spans in the text respond to taps only when a LinkMovementMethod is set.
        dialogBinding.content.movementMethod = LinkMovementMethod.getInstance()
        dialogBinding.content.text = delegate.getPrivacyContent(context)

        if (strictMode) {
            val binding = LayoutPrivacyActionStrictBinding.inflate(LayoutInflater.from(context))
            dialogBinding.privacyActionContainer.addView(binding.root)

            binding.tvCheckbox.onThrottleClick {
                // Tapping the label flips the checkbox, so users can tick it without hitting the
                // small box.
                binding.checkbox.setChecked(!binding.checkbox.isChecked, true)
            }

            binding.btnAgree.onThrottleClick {
                // An unticked box stops the flow after the prompt, so onAgree never runs and the
                // dialog stays open.
                if (!binding.checkbox.isChecked){
                    context.toast("请先阅读并同意协议")
                    return@onThrottleClick
                }
                onAgree()
                privacyDialog.dismiss()
            }

            binding.privacyLink.movementMethod = LinkMovementMethod.getInstance()
            binding.privacyLink.text = delegate.getPrivacyLinkText(context, strictMode)

            // In both modes the dialog is dismissed before onDisagree runs, while the agree paths
            // call onAgree first.
            dialogBinding.btnDisagree.onThrottleClick {
                privacyDialog.dismiss()
                onDisagree()
            }

        } else {
            val binding = LayoutPrivacyActionDefaultBinding.inflate(LayoutInflater.from(context))
            dialogBinding.privacyActionContainer.addView(binding.root)

            binding.privacyLink.movementMethod = LinkMovementMethod.getInstance()
            binding.privacyLink.text = delegate.getPrivacyLinkText(context, strictMode)


            binding.btnAgree.onThrottleClick {
                // The box is ticked visibly, and the 600 ms delay keeps that state on screen
                // before onAgree runs and the dialog closes.
                binding.checkbox.setChecked(true, true)
                binding.btnAgree.postDelayed({
                    onAgree()
                    privacyDialog.dismiss()
                }, 600)
            }

            dialogBinding.btnDisagree.onThrottleClick {
                privacyDialog.dismiss()
                onDisagree()
            }
        }

    }

    fun show() {
        privacyDialog.show()
    }
}
