package com.welveno.android.ad.core.feed

/** Log tag of the feed ad loaders and renderers. */
internal const val TAG = "CJAdSdk.AdLoad.Feed"
