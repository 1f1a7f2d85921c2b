/*
 * Privacy dialog outcomes: onAccept takes a callback to run afterward, and onDenied takes none.
 */
package com.welveno.android.ad.core

interface PrivacyDialogBlockChain {

    fun onAccept(afterCall: () -> Unit)

    fun onDenied()
}
