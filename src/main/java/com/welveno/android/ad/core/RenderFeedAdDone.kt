/*
 * No-op completion handler: it takes nothing and does nothing.
 */
package com.welveno.android.ad.core

internal val RenderFeedAdDone: () -> Unit get() = {}
