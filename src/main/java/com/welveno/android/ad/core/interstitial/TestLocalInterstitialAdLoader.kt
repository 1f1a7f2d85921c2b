/*
 * Loads one local insert ad by the given id from the ad repository, with no loop-play cache check.
 * A repository success becomes a LocalInterstitialAd, and a repository error becomes
 * ErrorInternalApi with the repository's message.
 */
package com.welveno.android.ad.core.interstitial

import android.app.Activity
import androidx.annotation.RestrictTo
import com.welveno.android.ad.core.AdLoadState
import com.welveno.android.ad.core.AdLoader
import com.welveno.android.ad.core.ErrorCode
import com.welveno.android.repository.network.Result
import com.welveno.android.ad.repository.Repositories
import com.welveno.android.ad.utils.AdLog

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class TestLocalInterstitialAdLoader(private val id: String) : AdLoader {
    override suspend fun load(activity: Activity): AdLoadState {
        AdLog.d("CJAdSdk.AdLoad.Feed", "start to local insert ad with id $id.")
        // The id is passed to loadInsertAd as given and is not checked here.
        val result = Repositories.adRepository.loadInsertAd(id)
        when(result) {
            is Result.Success -> {
                AdLog.d("CJAdSdk.AdLoad.Feed", "local insert ad with id $id load success.")
                return AdLoadState.Success(LocalInterstitialAd(result.data))
            }
            is Result.Error -> {
                AdLog.d("CJAdSdk.AdLoad.Feed", "local random insert ad with id $id load failed, code ${result.error.errorCode}, message ${result.error.errorMessage}")
                return AdLoadState.Error(ErrorCode.ErrorInternalApi, result.error.errorMessage)
            }
            else -> {
                // Result subtypes other than Success and Error end in IllegalStateException.
                throw IllegalStateException("should not reached.")
            }
        }
    }
}
