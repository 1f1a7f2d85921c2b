package com.welveno.android.ad.core

import androidx.annotation.RestrictTo

/**
 * description :  广告请求状态
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
sealed interface AdLoadState {

    /**
     * 请求成功：携带已加载的 [Ad] 实例。
     */
    data class Success(val ad: Ad) : AdLoadState

    /**
     * 请求失败。
     *
     * @param code 错误码。
     * @param message 错误描述。
     */
    data class Error(val code: Int, val message: String?) : AdLoadState
}
