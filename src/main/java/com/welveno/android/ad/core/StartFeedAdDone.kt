/*
 * Empty finish callback; calling it has no effect at all.
 */
package com.welveno.android.ad.core

internal val StartFeedAdDone: () -> Unit get() = {}
