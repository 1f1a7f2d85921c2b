/*
 * No-op handler for a loaded ad; it ignores its argument.
 */
package com.welveno.android.ad.core

internal val LoadFeedAdCallback: (Ad) -> Unit get() = {}
