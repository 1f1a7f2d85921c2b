/*
 * No-op failure handler; both the code and the nullable message are ignored.
 */
package com.welveno.android.ad.core

internal val LoadFeedAdFailure: (Int, String?) -> Unit get() = { _, _ -> }
