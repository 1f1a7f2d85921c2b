/*
 * Loads a random video from the ad repository as a local reward ad, but only after two gates: the
 * device must be online, and AdLoopPlayCache must allow a local reward now. Failures come back as
 * AdLoadState.Error values.
 */
package com.welveno.android.ad.core.reward

import android.app.Activity
import com.welveno.android.ad.core.AdLoadState
import com.welveno.android.ad.core.AdLoader
import com.welveno.android.ad.core.AdLoaders
import com.welveno.android.ad.core.ErrorCode
import com.welveno.android.repository.network.Result
import com.welveno.android.ad.repository.Repositories
import com.welveno.android.ad.repository.localcache.AdLoopPlayCache
import com.welveno.android.ad.utils.AdLog
import com.welveno.android.ad.utils.NetworkUtils

class LocalRewardAdLoader : AdLoader {
    override suspend fun load(activity: Activity): AdLoadState {
        if (!NetworkUtils.isNetworkConnected()) {
            // 无网情况下
            AdLoaders.toast(activity, "当前网络状态不佳")
            return AdLoadState.Error(ErrorCode.ErrorNetworkInvalid, "当前网络状态不佳")
        }
        // When the cache refuses, the result is an Error state tagged ErrorCode.Success, and no
        // toast is shown.
        if (!AdLoopPlayCache.canLoadLocalReward()) {
            AdLog.d("CJAdSdk.AdLoad.Feed", "local reward video can not load this time. skip.")
            return AdLoadState.Error(ErrorCode.Success, "local reward ad can not load this time. skip.")
        }
        AdLog.d("CJAdSdk.AdLoad.Feed", "start to local random reward video.")
        val adRepository = Repositories.adRepository
        // Only Success and Error are handled, and any other Result subtype throws.
        return when (val result = adRepository.loadRandomVideo()) {
            is Result.Success -> {
                AdLog.d("CJAdSdk.AdLoad.Feed", "local random reward video load success.")
                AdLoadState.Success(LocalRewardAd(result.data))
            }

            is Result.Error -> {
                AdLoadState.Error(ErrorCode.ErrorInternalApi, result.error.errorMessage)
            }
            else -> error("should not reached.")
        }
    }
}
