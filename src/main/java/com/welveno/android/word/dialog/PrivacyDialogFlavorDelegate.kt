/*
 * Declares the text sources for the privacy dialog, which PrivacyDialog obtains through Koin.
 */
package com.welveno.android.word.dialog

import android.content.Context

interface PrivacyDialogFlavorDelegate {
    fun getPrivacyTitle(context: Context): CharSequence
    fun getPrivacyContent(context: Context): CharSequence
    fun getPrivacyLinkText(context: Context, strictMode: Boolean): CharSequence
}
