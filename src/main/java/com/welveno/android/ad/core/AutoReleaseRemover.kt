/*
 * Logs the given activity's class name, then removes that activity from AdLoaders.autoReleaseMap
 * when invoked.
 */
package com.welveno.android.ad.core

import android.app.Activity
import com.welveno.android.ad.utils.AdLog

internal val AutoReleaseRemover: (Activity) -> Unit
    get() = {
        AdLog.d("CJAdSdk.AdAutoRelease", "${it.javaClass.name} onRelease called, remove from autoReleaseMap")
        AdLoaders.autoReleaseMap.remove(it)
    }
