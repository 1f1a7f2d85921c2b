/*
 * Accepts a loaded ad and does nothing with it.
 */
package com.welveno.android.ad.core

internal val StartFeedAdCallback: (Ad) -> Unit get() = {}
