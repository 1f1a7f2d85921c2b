/*
 * Declares the ad layer's calls to the ad server and their results. Both switch-config calls
 * return a Flow of Result, and every other call suspends and returns its Result directly. Calls
 * typed Result<*> are reports whose reply data has no declared type.
 */
package com.welveno.android.ad.repository

import com.welveno.android.ad.repository.model.AdConfigBean
import com.welveno.android.ad.repository.model.AdLoopPlayBean
import com.welveno.android.ad.repository.model.BlackBean
import com.welveno.android.ad.repository.model.FeedBean
import com.welveno.android.ad.repository.model.InsertBean
import com.welveno.android.ad.repository.model.ReportBehaviorBean
import com.welveno.android.ad.repository.model.SplashBean
import com.welveno.android.ad.repository.model.VideoBean
import com.welveno.android.repository.network.Result
import kotlinx.coroutines.flow.Flow

/**
 * The ad server's calls: switch config, local ads, reports, blacklist and loop-play config.
 */
internal interface AdRepository {
    fun loadAdSwitchV4(): Flow<Result<AdConfigBean>>
    /**
     * Takes the device's OAID, which the V4 call does not.
     */
    fun loadAdSwitchV5(oaid: String): Flow<Result<AdConfigBean>>
    suspend fun reportSysInfo(): Result<*>
    suspend fun launchApp(oaid: String): Result<ReportBehaviorBean>
    suspend fun reportActive(): Result<*>
    suspend fun reportReactive(): Result<*>
    suspend fun loadRandomFeed(): Result<FeedBean>
    suspend fun loadRandomVideo(): Result<VideoBean>
    suspend fun loadRandomSplash(): Result<SplashBean>
    suspend fun loadRandomInsert(): Result<InsertBean>
    /**
     * Unlike the loadRandom calls, this call and loadInsertAd each ask for one ad by its id.
     */
    suspend fun loadFeedAd(id: String): Result<FeedBean>
    suspend fun loadInsertAd(id: String): Result<InsertBean>
    suspend fun reportCpm(platformId: String, cpm: Int, adPositionType: ReportHelper.AdPositionType): Result<*>
    suspend fun reportAccessCpm(): Result<*>
    suspend fun reportAdEvent(
        requestId: String,
        eventType: ReportHelper.AdEventType,
        platformId: String,
        adPosition: ReportHelper.AdPositionType,
        cpm: Int,
        errorCode: String
    ): Result<*>
    suspend fun updateBlackId(): Result<BlackBean>
    suspend fun loadAdLoopConfig(): Result<AdLoopPlayBean>
}
