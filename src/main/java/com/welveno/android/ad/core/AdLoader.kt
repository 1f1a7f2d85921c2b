package com.welveno.android.ad.core

import android.app.Activity
import androidx.annotation.RestrictTo

/**
 * 挂起式广告加载入口，需在协程中调用。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
interface AdLoader {

    /**
     * 加载广告，挂起直到得到终态。
     *
     * @param activity 上下文。
     * @return 终态 [AdLoadState]。
     */
    suspend fun load(activity: Activity): AdLoadState

}
