/*
 * Loads a feed ad by id from the ad repository and turns the repository result into the state the
 * loader contract returns. A success wraps the data in a LocalFeedAd. An error becomes an
 * internal-API error that carries the repository message. Any other result type throws.
 */
package com.welveno.android.ad.core.feed

import android.app.Activity

import androidx.annotation.RestrictTo

import com.welveno.android.ad.core.AdLoadState
import com.welveno.android.ad.core.AdLoader
import com.welveno.android.ad.core.ErrorCode
import com.welveno.android.repository.network.Result
import com.welveno.android.ad.repository.Repositories
import com.welveno.android.ad.utils.AdLog

@RestrictTo(RestrictTo.Scope.LIBRARY)
class TestLocalFeedAdLoader(val id: String) : AdLoader {
    override suspend fun load(activity: Activity): AdLoadState {
        AdLog.d("CJAdSdk.AdLoad.Feed", "start to local feed with id $id.")
        return when (val result = Repositories.adRepository.loadFeedAd(id)) {
            is Result.Success -> {
                AdLog.d("CJAdSdk.AdLoad.Feed", "local feed with id $id load success.")
                AdLoadState.Success(LocalFeedAd(result.data))
            }

            is Result.Error -> {
                AdLog.d(
                    "CJAdSdk.AdLoad.Feed",
                    "local feed with id $id load failed, code ${result.error.errorCode}, message ${result.error.errorMessage}",
                )
                // The repository error code only reaches the log; the returned state always uses
                // ErrorInternalApi.
                AdLoadState.Error(ErrorCode.ErrorInternalApi, result.error.errorMessage)
            }

            else -> {
                // Throws IllegalStateException for a result that is neither Success nor Error.
                error("should not reached.")
            }
        }
    }
}
