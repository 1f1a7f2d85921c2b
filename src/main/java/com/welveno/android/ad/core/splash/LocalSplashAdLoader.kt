/*
 * Loads a splash ad from locally stored data, picking a random entry through the ad repository.
 * load first asks AdLoopPlayCache whether a local splash may be loaded now, and if not it returns
 * an Error state without touching the repository. A successful repository result is wrapped in
 * LocalSplashAd. A repository error becomes ErrorInternalApi carrying the repository's message.
 */
package com.welveno.android.ad.core.splash

import android.app.Activity

import androidx.annotation.RestrictTo

import com.welveno.android.ad.core.AdLoadState
import com.welveno.android.ad.core.AdLoader
import com.welveno.android.ad.core.ErrorCode
import com.welveno.android.repository.network.Result
import com.welveno.android.ad.repository.Repositories
import com.welveno.android.ad.repository.localcache.AdLoopPlayCache
import com.welveno.android.ad.utils.AdLog

/**
 * 从本地随机加载开屏广告
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class LocalSplashAdLoader : AdLoader {
    override suspend fun load(activity: Activity): AdLoadState {
        if (!AdLoopPlayCache.canLoadLocalSplash()) {
            AdLog.d("CJAdSdk.AdLoad.Feed", "local splash ad can not load this time. skip.")
            return AdLoadState.Error(
                code = ErrorCode.Success,
                message = "local splash ad can not load this time. skip."
            )
        }

        AdLog.d("CJAdSdk.AdLoad.Feed", "start to local random splash ad.")
            val result = Repositories.adRepository.loadRandomSplash()
            return when (result) {
                is Result.Success -> {
                    AdLog.d("CJAdSdk.AdLoad.Feed", "local random splash ad load success.")
                    AdLoadState.Success(LocalSplashAd(result.data))
                }

                is Result.Error -> {
                    AdLog.d(
                        "CJAdSdk.AdLoad.Feed",
                        "local random random splash ad load failed, code ${result.error.errorCode}, message ${result.error.errorMessage}"
                    )
                    AdLoadState.Error(
                        code = ErrorCode.ErrorInternalApi,
                        message = result.error.errorMessage
                    )
                }

                else -> throw IllegalStateException("should not reached.")
            }
    }
}
