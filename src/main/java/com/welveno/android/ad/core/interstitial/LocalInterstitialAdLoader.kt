/*
 * Loads a random local insert ad from the ad repository, but only when the loop-play cache allows
 * it. A disallowed load returns an error state without calling the repository. A repository
 * success becomes a LocalInterstitialAd, and a repository error becomes ErrorInternalApi with the
 * repository's message.
 */
package com.welveno.android.ad.core.interstitial

import android.app.Activity
import androidx.annotation.RestrictTo
import com.welveno.android.ad.core.AdLoadState
import com.welveno.android.ad.core.AdLoader
import com.welveno.android.ad.core.ErrorCode
import com.welveno.android.repository.network.Result
import com.welveno.android.ad.repository.Repositories
import com.welveno.android.ad.repository.localcache.AdLoopPlayCache
import com.welveno.android.ad.utils.AdLog

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class LocalInterstitialAdLoader : AdLoader {
    override suspend fun load(activity: Activity): AdLoadState {
        if (!AdLoopPlayCache.canLoadLocalInsert()) {
            AdLog.d("CJAdSdk.AdLoad.Feed", "local insert ad can not load this time. skip.")
            // ErrorCode.Success marks this as a skip, which keeps it apart from the
            // ErrorInternalApi failure below.
            return AdLoadState.Error(ErrorCode.Success, "local insert ad can not load this time. skip.")
        }
        AdLog.d("CJAdSdk.AdLoad.Feed", "start to local random insert ad.")
        val result = Repositories.adRepository.loadRandomInsert()
        when(result) {
            is Result.Success -> {
                AdLog.d("CJAdSdk.AdLoad.Feed", "local random insert ad load success.")
                return AdLoadState.Success(LocalInterstitialAd(result.data))
            }
            is Result.Error -> {
                AdLog.d("CJAdSdk.AdLoad.Feed", "local random random insert ad load failed, code ${result.error.errorCode}, message ${result.error.errorMessage}")
                return AdLoadState.Error(ErrorCode.ErrorInternalApi, result.error.errorMessage)
            }
            else -> {
                // Result is matched only on Success and Error; any other subtype ends in
                // IllegalStateException.
                throw IllegalStateException("should not reached.")
            }
        }
    }
}
