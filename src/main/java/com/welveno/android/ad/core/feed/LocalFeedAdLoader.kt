/*
 * Loads a random feed entry from the local ad repository, but only when AdLoopPlayCache allows it,
 * and wraps it as a LocalFeedAd. The repository Result is mapped to an AdLoadState.
 */
package com.welveno.android.ad.core.feed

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
class LocalFeedAdLoader : AdLoader {
    override suspend fun load(activity: Activity): AdLoadState {
        // A skip is returned as an Error state whose code is ErrorCode.Success. A repository
        // failure below uses ErrorInternalApi instead.
        if (!AdLoopPlayCache.canLoadLocalFeed()) {
            AdLog.d(TAG, "local feed ad can not load this time. skip.")
            return AdLoadState.Error(ErrorCode.Success, "local feed ad can not load this time. skip.")
        }
        AdLog.d(TAG, "start to local random feed.")
        // Success wraps the returned FeedBean, and Error carries the repository's message. Any
        // other Result subtype throws IllegalStateException.
        return when (val result = Repositories.adRepository.loadRandomFeed()) {
            is Result.Success -> {
                AdLog.d(TAG, "local random feed load success.")
                AdLoadState.Success(LocalFeedAd(result.data))
            }
            is Result.Error -> {
                AdLog.d(TAG, "local random feed load failed, code ${result.error.errorCode}, message ${result.error.errorMessage}")
                AdLoadState.Error(
                    ErrorCode.ErrorInternalApi,
                    result.error.errorMessage,
                )
            }
            else -> throw IllegalStateException("should not reached.")
        }
    }
}
