/*
 * Shows short-lived QMUI tip dialogs from fragments or activities. The fragment helpers forward to
 * the hosting activity, and every variant ends in one of two activity functions that show the
 * dialog, attach the dismiss callback, then launch a coroutine that waits dismissDelay
 * milliseconds and dismisses it.
 */
package com.welveno.android.word.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

const val DEFAULT_DELAY = 1500L

/**
 * requireActivity throws if the fragment is not attached.
 */
fun Fragment.toast(
    text: CharSequence?,
    iconType: Int = QMUITipDialog.Builder.ICON_TYPE_NOTHING,
    dismissDelay: Long = DEFAULT_DELAY,
    onDismiss: (() -> Unit)? = null
) = requireActivity().toast(text, iconType, dismissDelay, onDismiss)

fun Fragment.successToast(
    text: CharSequence?,
    dismissDelay: Long = DEFAULT_DELAY,
    onDismiss: (() -> Unit)? = null
) = toast(text, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, dismissDelay, onDismiss)

/**
 * Unlike successToast, this and the fragment failToast take no dismiss callback.
 */
fun Fragment.infoToast(text: CharSequence?, dismissDelay: Long = DEFAULT_DELAY) =
    toast(text, QMUITipDialog.Builder.ICON_TYPE_INFO, dismissDelay)

fun Fragment.failToast(text: CharSequence?, dismissDelay: Long = DEFAULT_DELAY) =
    toast(text, QMUITipDialog.Builder.ICON_TYPE_FAIL, dismissDelay)

fun FragmentActivity.toast(
    text: CharSequence?,
    iconType: Int = QMUITipDialog.Builder.ICON_TYPE_NOTHING,
    dismissDelay: Long = DEFAULT_DELAY,
    onDismiss: (() -> Unit)? = null
) {
    // A null text shows nothing and onDismiss is never called.
    text ?: return
    val dialog = QMUITipDialog.Builder(this)
        .setIconType(iconType)
        .setTipWord(text)
        .create(false)
    dialog.show()
    dialog.setOnDismissListener { onDismiss?.invoke() }
    // Runs in the activity's lifecycle scope, so if the activity is destroyed before the delay
    // ends the coroutine is cancelled and dismiss is not called here.
    lifecycleScope.launch {
        delay(dismissDelay)
        dialog.dismiss()
    }
}

fun FragmentActivity.successToast(
    text: CharSequence?,
    dismissDelay: Long = DEFAULT_DELAY,
    onDismiss: (() -> Unit)? = null
) = toast(text, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, dismissDelay, onDismiss)

/**
 * Int overload: textRes is looked up with resources.getText, so it must be a string resource id.
 */
fun FragmentActivity.successToast(
    textRes: Int,
    dismissDelay: Long = DEFAULT_DELAY,
    onDismiss: (() -> Unit)? = null
) = successToast(resources.getText(textRes), dismissDelay, onDismiss)

fun FragmentActivity.infoToast(
    text: CharSequence?,
    dismissDelay: Long = DEFAULT_DELAY,
    onDismiss: (() -> Unit)? = null
) = toast(text, QMUITipDialog.Builder.ICON_TYPE_INFO, dismissDelay, onDismiss)

fun FragmentActivity.failToast(
    text: CharSequence?,
    dismissDelay: Long = DEFAULT_DELAY,
    onDismiss: (() -> Unit)? = null
) = toast(text, QMUITipDialog.Builder.ICON_TYPE_FAIL, dismissDelay, onDismiss)

fun FragmentActivity.failToast(
    textRes: Int,
    dismissDelay: Long = DEFAULT_DELAY,
    onDismiss: (() -> Unit)? = null
) = toast(resources.getText(textRes), QMUITipDialog.Builder.ICON_TYPE_FAIL, dismissDelay, onDismiss)

/**
 * An Int passed to toast lands here as a layout id, not a string resource; there is no null guard
 * since the content comes from the layout.
 */
fun FragmentActivity.toast(
    layoutRes: Int,
    dismissDelay: Long = DEFAULT_DELAY,
    onDismiss: (() -> Unit)? = null
) {
    val dialog = QMUITipDialog.CustomBuilder(this)
        .setContent(layoutRes)
        .create()
    dialog.show()
    dialog.setOnDismissListener { onDismiss?.invoke() }
    lifecycleScope.launch {
        delay(dismissDelay)
        dialog.dismiss()
    }
}
