/*
 * No-op shown-ad handler whose shape matches FeedAdRenderCallback's onAdShown lambda.
 */
package com.welveno.android.ad.core

internal val RenderFeedAdSize: (Ad, Int, Int) -> Unit get() = { _, _, _ -> }
