/*
 * Builds the request maps for the ad backend and runs each call through ResultTransformer. Config
 * and switch loads return data that is passed to its own save(). Report calls set flags in
 * AdLocalCache or AdConfigCache in their transform blocks, and later calls read those flags back.
 * Most calls pull the oaid and businessId from the two caches, so those caches must be filled
 * before the calls are made. The device-state fields are sent only with the switch loads and with
 * reportSysInfo.
 */
package com.welveno.android.ad.repository.impl

import androidx.annotation.RestrictTo

import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.network.NetworkFactory
import com.welveno.android.repository.network.Result
import com.welveno.android.ad.network.ResultTransformer
import com.welveno.android.ad.repository.AdRepository
import com.welveno.android.ad.repository.ReportHelper
import com.welveno.android.ad.repository.localcache.AdConfigCache
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.ad.repository.model.AdConfigBean
import com.welveno.android.ad.repository.model.AdLoopPlayBean
import com.welveno.android.ad.repository.model.BlackBean
import com.welveno.android.ad.repository.model.FeedBean
import com.welveno.android.ad.repository.model.InsertBean
import com.welveno.android.ad.repository.model.ReportBehaviorBean
import com.welveno.android.ad.repository.model.SplashBean
import com.welveno.android.ad.repository.model.VideoBean
import com.welveno.android.ad.repository.service.AdApiService
import com.welveno.android.ad.utils.toNumberString
import com.welveno.android.ad.utils.tomorrowTime
import com.welveno.android.sysinfo.BatteryStatusProvider
import com.welveno.android.sysinfo.CpuDataNativeProvider
import com.welveno.android.sysinfo.OsDataProvider

import kotlinx.coroutines.flow.Flow

/**
 * 广告参数仓库
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class AdRepositoryImpl : AdRepository {
    /**
     * Kotlin's lazy builds the Retrofit service on first access and then reuses it for every call
     * on this instance; the default lazy mode is synchronized, so concurrent first calls still get
     * one service.
     */
    val adService: AdApiService by lazy {
        NetworkFactory.createRetrofit().create(AdApiService::class.java)
    }

    /**
     * Returns a Flow, unlike the suspend calls below. The oaid comes from AdLocalCache, so an oaid
     * that is not yet cached is sent as whatever that cache holds. Each collection rebuilds the
     * map, so device state is read at request time, not at call time.
     */
    override fun loadAdSwitchV4(): Flow<Result<AdConfigBean>> {
        return ResultTransformer.asResultFlow(
            network = {
                adService.getAdSwitchV4(buildMap {
                    put("oaid", AdLocalCache.oaid)
                    put("businessId", AdConfigCache.businessId)
                    put("cpuName", CpuDataNativeProvider.getCpuName())
                    put("isRooted", OsDataProvider.isDeviceRooted().toNumberString())
                    // Battery status is read once so that isCharging and chargingType describe the
                    // same reading. chargingType uses toString(), not toNumberString(), so it is
                    // sent in its raw form.
                    val batteryStatus = BatteryStatusProvider.getBatteryStatus(AdSdk.appContext)
                    put("isCharging", batteryStatus.isCharging.toNumberString())
                    put("chargingType", batteryStatus.chargingType.toString())
                    put(
                        "adbEnabled",
                        OsDataProvider.isAdbEnabled(AdSdk.appContext).toNumberString()
                    )
                    put(
                        "hasSimCard",
                        OsDataProvider.hasSimCard(AdSdk.appContext).toNumberString()
                    )
                    put("hasVpn", OsDataProvider.hasVpn(AdSdk.appContext).toNumberString())
                    put("hasProxy", OsDataProvider.hasProxy(AdSdk.appContext).toNumberString())
                })
            },
            transform = { response ->
                response.data.save()
            }
        )
    }


    /**
     * Sends the same keys as loadAdSwitchV4, except that the oaid comes from the caller and not
     * from AdLocalCache. This lets the switch load run before or without a cached oaid.
     */
    override fun loadAdSwitchV5(oaid: String): Flow<Result<AdConfigBean>> {
        return ResultTransformer.asResultFlow(
            network = {
                adService.getAdSwitchV5(buildMap {
                    put("oaid", oaid)
                    put("businessId", AdConfigCache.businessId)
                    put("cpuName", CpuDataNativeProvider.getCpuName())
                    put("isRooted", OsDataProvider.isDeviceRooted().toNumberString())
                    val batteryStatus = BatteryStatusProvider.getBatteryStatus(AdSdk.appContext)
                    put("isCharging", batteryStatus.isCharging.toNumberString())
                    put("chargingType", batteryStatus.chargingType.toString())
                    put("adbEnabled", OsDataProvider.isAdbEnabled(AdSdk.appContext).toNumberString())
                    put("hasSimCard", OsDataProvider.hasSimCard(AdSdk.appContext).toNumberString())
                    put("hasVpn", OsDataProvider.hasVpn(AdSdk.appContext).toNumberString())
                    put("hasProxy", OsDataProvider.hasProxy(AdSdk.appContext).toNumberString())
                })
            },
            transform = { response ->
                response.data.save()
            }
        )
    }

    /**
     * Device fields are added only while sysInfoReported is false. The flag is set in transform,
     * not in the network block. So after the first report that reaches transform, later calls send
     * only oaid and businessId. If transform is never reached, the next call sends the full set
     * again.
     */
    override suspend fun reportSysInfo(): Result<*> {
        return ResultTransformer.asResult(
            network = {
                adService.reportSysInfo(buildMap {
                    put("oaid", AdLocalCache.oaid)
                    put("businessId", AdConfigCache.businessId)
                    // 系统信息只在首次上报时附带
                    if (!AdLocalCache.sysInfoReported) {
                        put("cpuName", CpuDataNativeProvider.getCpuName())
                        put("isRooted", OsDataProvider.isDeviceRooted().toNumberString())
                        // Same single battery read as in the switch loads, so both battery keys
                        // stay consistent.
                        val batteryStatus = BatteryStatusProvider.getBatteryStatus(
                            AdSdk.appContext
                        )
                        put("isCharging", batteryStatus.isCharging.toNumberString())
                        put("chargingType", batteryStatus.chargingType.toString())
                        put(
                            "adbEnabled",
                            OsDataProvider.isAdbEnabled(AdSdk.appContext).toNumberString()
                        )
                        put(
                            "hasSimCard",
                            OsDataProvider.hasSimCard(AdSdk.appContext).toNumberString()
                        )
                        put("hasVpn", OsDataProvider.hasVpn(AdSdk.appContext).toNumberString())
                        put("hasProxy", OsDataProvider.hasProxy(AdSdk.appContext).toNumberString())
                    }
                })
            },
            transform = {
                AdLocalCache.sysInfoReported = true
            }
        )
    }

    /**
     * totalCpm is sent as its toString() form next to the caller's oaid. The returned
     * ReportBehaviorBean is passed to its save().
     */
    override suspend fun launchApp(oaid: String): Result<ReportBehaviorBean> {
        return ResultTransformer.asResult(
            network = {
                adService.launchApp(
                    hashMapOf(
                        "oaid" to oaid,
                        "totalCpm" to AdLocalCache.totalCpm.toString()
                    )
                )
            },
            transform = { response ->
                response.data.save()
            }
        )
    }

    /**
     * reportActive, reportReactive and reportAccessCpm all post to reportBehavior with the same
     * oaid and totalCpm keys. They differ only in the eventType string and in which cache flag
     * they set. This one also sets reActiveReportTime to tomorrowTime(), which schedules the
     * reactive report for the next day.
     */
    override suspend fun reportActive(): Result<*> {
        return ResultTransformer.asResult(
            network = {
                adService.reportBehavior(
                    hashMapOf(
                        "oaid" to AdLocalCache.oaid,
                        "eventType" to "2",
                        "totalCpm" to AdLocalCache.totalCpm.toString()
                    )
                )
            },
            transform = {
                AdLocalCache.activeReported = true
                // 明天重新上报
                AdLocalCache.reActiveReportTime = tomorrowTime()
            }
        )
    }

    /**
     * Sets only reActiveReported. It leaves reActiveReportTime unchanged, so the next day's time
     * is set only by reportActive.
     */
    override suspend fun reportReactive(): Result<*> {
        return ResultTransformer.asResult(
            network = {
                adService.reportBehavior(
                    hashMapOf(
                        "oaid" to AdLocalCache.oaid,
                        "eventType" to "3",
                        "totalCpm" to AdLocalCache.totalCpm.toString()
                    )
                )
            },
            transform = {
                AdLocalCache.reActiveReported = true
            }
        )
    }

    /**
     * The four random loaders send an empty map and pass no transform. Nothing is cached, and the
     * bean goes to the caller only through the returned Result.
     */
    override suspend fun loadRandomFeed(): Result<FeedBean> {
        return ResultTransformer.asResult(
            network = {
                adService.randomAdFeed(HashMap<String, String>())
            }
        )
    }

    /**
     * Same empty-map pattern as the feed loader. Only the endpoint and the bean type differ.
     */
    override suspend fun loadRandomVideo(): Result<VideoBean> {
        return ResultTransformer.asResult(
            network = {
                adService.randomAdVideo(HashMap<String, String>())
            }
        )
    }

    /**
     * Empty-map request with no transform. Any caching of splash data is left to the caller.
     */
    override suspend fun loadRandomSplash(): Result<SplashBean> {
        return ResultTransformer.asResult(
            network = {
                adService.randomAdSplash(HashMap<String, String>())
            }
        )
    }

    /**
     * Empty-map request with no transform, matching the other random loaders.
     */
    override suspend fun loadRandomInsert(): Result<InsertBean> {
        return ResultTransformer.asResult(
            network = {
                adService.randomAdInsert(HashMap<String, String>())
            }
        )
    }


    /**
     * Loads one feed ad by the given id. The id is the only key sent, with no oaid or businessId.
     */
    override suspend fun loadFeedAd(id: String): Result<FeedBean> {
        return ResultTransformer.asResult(
            network = {
                adService.getAdFeed(
                    hashMapOf("id" to id)
                )
            }
        )
    }

    /**
     * Same shape as loadFeedAd: one id key, and no transform.
     */
    override suspend fun loadInsertAd(id: String): Result<InsertBean> {
        return ResultTransformer.asResult(
            network = {
                adService.getAdInsert(
                    hashMapOf("id" to id)
                )
            }
        )
    }

    /**
     * customerId is always "0" and adPosition comes from the enum's posId. The transform block is
     * empty, so a successful report changes no local state and the same CPM can be reported again.
     */
    override suspend fun reportCpm(
        platformId: String,
        cpm: Int,
        adPositionType: ReportHelper.AdPositionType
    ): Result<*> {
        return ResultTransformer.asResult(
            network = {
                adService.reportCpm(
                    hashMapOf(
                        "oaid" to AdLocalCache.oaid,
                        "customerId" to "0",
                        "cpm" to cpm.toString(),
                        "adNetworkPlatformId" to platformId,
                        "adPosition" to adPositionType.posId
                    )
                )
            },
            transform = {
            }
        )
    }

    /**
     * Sets accessCpmReported once the call reaches transform. The request body matches the other
     * reportBehavior calls apart from its eventType.
     */
    override suspend fun reportAccessCpm(): Result<*> {
        return ResultTransformer.asResult(
            network = {
                adService.reportBehavior(
                    hashMapOf(
                        "oaid" to AdLocalCache.oaid,
                        "eventType" to "4",
                        "totalCpm" to AdLocalCache.totalCpm.toString()
                    )
                )
            },
            transform = {
                AdLocalCache.accessCpmReported = true
            }
        )
    }

    /**
     * Posts to reportLoadData, not reportCpm. It has the same oaid, customerId, cpm, platform and
     * position keys, plus the event code, the requestId and the errorCode. eventType is taken from
     * the enum's eventType property and converted with toString(). No transform is passed, so
     * nothing is cached locally.
     */
    override suspend fun reportAdEvent(
        requestId: String,
        eventType: ReportHelper.AdEventType,
        platformId: String,
        adPosition: ReportHelper.AdPositionType,
        cpm: Int,
        errorCode: String
    ): Result<*> {
        return ResultTransformer.asResult(
            network = {
                adService.reportLoadData(
                    hashMapOf(
                        "oaid" to AdLocalCache.oaid,
                        "customerId" to "0",
                        "cpm" to cpm.toString(),
                        "adNetworkPlatformId" to platformId,
                        "adPosition" to adPosition.posId,
                        "eventType" to eventType.eventType.toString(),
                        "requestId" to requestId,
                        "errorCode" to errorCode
                    )
                )
            }
        )
    }

    /**
     * Sends the current isBlack as "1" or "0" and then replaces it with the server's value. Any
     * response value other than "1", including an empty string, stores false. For example, a
     * server reply of "0" or "" turns a cached true into false.
     */
    override suspend fun updateBlackId(): Result<BlackBean> {
        return ResultTransformer.asResult(
            network = {
                adService.getBlackId(
                    hashMapOf(
                        "oaid" to AdLocalCache.oaid,
                        "businessId" to AdConfigCache.businessId,
                        "blackType" to AdConfigCache.blackType,
                        "isBlack" to if (AdConfigCache.isBlack) "1" else "0"
                    )
                )
            },
            transform = { response ->
                AdConfigCache.isBlack = response.data.isBlack == "1"
            }
        )
    }

    /**
     * Sends an empty map and passes the loop-play config to its save(). Like the switch loads,
     * this caches its result, while the random ad loaders do not.
     */
    override suspend fun loadAdLoopConfig(): Result<AdLoopPlayBean> {
        return ResultTransformer.asResult(
            network = {
                adService.getAdLoopPlayConfig(HashMap<String, String>())
            },
            transform = { response ->
                response.data.save()
            }
        )
    }

}
