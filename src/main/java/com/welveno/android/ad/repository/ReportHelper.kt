/*
 * Sends ad-related reports to the ad repository, each in its own coroutine on the process
 * lifecycle scope, so every public method returns at once. Each coroutine awaits one repository
 * call, logs a Success or an Error, and ignores any other Result. Some successes start further
 * reports: a successful app launch may start activation and always starts reactive reporting,
 * while a successful CPM report may start activation or the cumulative-CPM access report. The
 * thresholds come from ReportBehaviorCache, and the running CPM total lives in AdLocalCache.
 */
package com.welveno.android.ad.repository

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.welveno.android.repository.network.Result
import com.welveno.android.ad.repository.localcache.AdConfigCache
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.ad.repository.localcache.ReportBehaviorCache
import com.welveno.android.ad.utils.AdLog
import kotlinx.coroutines.launch

/**
 * 处理广告数据上报.
 */
internal object ReportHelper {

    /**
     * Tag for all event, CPM, launch, activation, access and device-info logs.
     */
    private const val TAG_REPORT = "CJAdSdk.AdReport"
    /**
     * Used only by updateBlackId.
     */
    private const val TAG_INIT = "CJAdSdk.Init"

    /** Ad events reported to the ad server; [eventType] is the code it stores. */
    enum class AdEventType(val eventType: Int, val eventTypeName: String) {
        /**
         * In this object eventTypeName only goes into log text; the whole enum is passed to the
         * repository.
         */
        AdLoaded(1, "加载成功"),
        AdShowed(2, "展示"),
        AdError(3, "加载失败"),
    }

    /** Ad positions; [posId] is the code the ad server stores. */
    enum class AdPositionType(val posId: String, val posName: String) {
        /**
         * posId is a String code. In this object posName only appears in log messages.
         */
        Splash("1", "开屏"),
        ReSplash("2", "热启动开屏"),
        Interstitial("3", "插屏"),
        Full("4", "全屏视频"),
        RewardVideo("5", "激励视频"),
        Feed("6", "信息流"),
    }

    /** The SDK's eCPM (a decimal string, in cents) as a whole number; 0 when unreadable. */
    fun toCpmInt(ecpm: String?): Int = ecpm?.toDoubleOrNull()?.toInt() ?: 0

    /**
     * Resolved on the first report, so ProcessLifecycleOwner must be usable by then.
     * lifecycleScope launches on the main dispatcher, so each report block starts on the main
     * thread and suspends inside the repository call.
     */
    private val appScope by lazy { ProcessLifecycleOwner.get().lifecycleScope }

    /**
     * cpm is forwarded unchanged; null ids and errorCode reach the repository as empty strings.
     */
    fun reportAdEvent(
        eventType: AdEventType,
        requestId: String?,
        platformId: String?,
        adPosition: AdPositionType,
        cpm: Int,
        errorCode: String?
    ) {
        // The returned Job is dropped. Callers cannot wait for or cancel the report, and a failure
        // is only logged, never retried.
        appScope.launch {
            AdLog.d(
                TAG_REPORT, "广告事件[${eventType.eventTypeName}]上报开始，参数：\n" +
                    " requestId: $requestId, platform $platformId, adPosition ${adPosition.posName}, cpm $cpm " +
                    ", errorCode $errorCode"
            )
            // Result variants other than Success and Error fall to the empty else branch and log
            // nothing.
            when (
                val result =
                    Repositories.adRepository.reportAdEvent(requestId.orEmpty(), eventType, platformId.orEmpty(), adPosition, cpm, errorCode.orEmpty())
            ) {
                is Result.Success -> AdLog.d(
                    TAG_REPORT, "广告事件[${eventType.eventTypeName}]上报成功！参数： \n" +
                        " requestId: $requestId, platform $platformId, adPosition ${adPosition.posName}, cpm $cpm " +
                        ", errorCode $errorCode"
                )

                is Result.Error -> AdLog.e(
                    TAG_REPORT,
                    "广告事件[${eventType.eventTypeName}]上报失败。 code:${result.error.errorCode}, " +
                        "message ${result.error.errorMessage}"
                )
                else -> {}
            }
        }
    }

    /**
     * Only a successful launch call leads on to the activation and reactive reports.
     */
    fun reportAppLaunch(oaid: String) {
        appScope.launch {
            when (val result = Repositories.adRepository.launchApp(oaid)) {
                is Result.Success -> {
                    AdLog.d(
                        TAG_REPORT,
                        "启动上报，成功获取上报参数:\n ${ReportBehaviorCache.dump()}"
                    )
                    // A nonzero filter skips immediate activation here. Activation is then left to
                    // other callers, such as reportCpm when activatePlan is 2.
                    if (ReportBehaviorCache.lowSplashCpmFilter == 0) {
                        reportActive()
                    }
                    // Runs on every successful launch. It starts in its own coroutine, so it does
                    // not wait for the activation report.
                    reportReactive()
                }

                is Result.Error -> AdLog.e(
                    TAG_REPORT, "启动上报失败。 code:${result.error.errorCode}, " +
                        "message ${result.error.errorMessage}"
                )
                else -> {}
            }
        }
    }

    fun reportCpm(cpm: Int, adPlatformId: String, adPosition: AdPositionType) {
        appScope.launch {
            // The total grows before the network call, so a CPM whose report fails still counts
            // toward the threshold. Example: total 450, cpm 60, cpmComplete 500 gives a total of
            // 510, which meets the threshold once a later or this report succeeds.
            AdLocalCache.totalCpm = AdLocalCache.totalCpm + cpm
            AdLog.d(
                TAG_REPORT,
                "CPM 开始上报。 参数: platform $adPlatformId, adPositionName ${adPosition.posName}, " +
                    "cpm $cpm , totalCpm ${AdLocalCache.totalCpm}"
            )
            when (val result = Repositories.adRepository.reportCpm(adPlatformId, cpm, adPosition)) {
                is Result.Success -> {
                    AdLog.d(
                        TAG_REPORT, "CPM上报成功！ 参数: platform $adPlatformId, " +
                            "adPositionName ${adPosition.posName}, cpm $cpm , totalCpm ${AdLocalCache.totalCpm}"
                    )
                    // With plan 2, activation is sent after every successful CPM report. This
                    // object keeps no record that activation has already been sent.
                    if (ReportBehaviorCache.activatePlan == 2) {
                        AdLog.d(TAG_REPORT, "延迟激活方案触发，开始延迟激活。")
                        reportActive()
                    }
                    // A cpmComplete of zero or less turns the trigger off. accessCpmReported is
                    // read here but never written in this object.
                    if (AdLocalCache.accessCpmReported.not() &&
                        ReportBehaviorCache.cpmComplete > 0 &&
                        AdLocalCache.totalCpm >= ReportBehaviorCache.cpmComplete
                    ) {
                        reportCpmAccess()
                    }
                }

                is Result.Error -> AdLog.e(
                    TAG_REPORT, "CPM上报失败。 code:${result.error.errorCode}, " +
                        "message ${result.error.errorMessage}"
                )
                else -> {}
            }
        }
    }

    /**
     * Reached from reportAppLaunch, reportCpm, or direct callers.
     */
    fun reportActive() {
        appScope.launch {
            when (val result = Repositories.adRepository.reportActive()) {
                is Result.Success -> AdLog.d(TAG_REPORT, "激活上报成功。")

                is Result.Error -> AdLog.e(
                    TAG_REPORT, "激活上报失败。 code:${result.error.errorCode}, " +
                        "message ${result.error.errorMessage}"
                )
                else -> {}
            }
        }
    }

    /**
     * Only reportCpm calls this within the object, once the cumulative CPM condition is met.
     */
    fun reportCpmAccess() {
        appScope.launch {
            AdLog.d(TAG_REPORT, "关键行为[accessCpm]触发，开始关键行为上报。")
            when (val result = Repositories.adRepository.reportAccessCpm()) {
                is Result.Success -> AdLog.d(TAG_REPORT, "关键行为[accessCpm] 上报成功。")

                is Result.Error -> AdLog.e(
                    TAG_REPORT, "关键行为[accessCpm]上报失败。 code:${result.error.errorCode}, " +
                        "message ${result.error.errorMessage}"
                )
                else -> {}
            }
        }
    }

    /**
     * Called after every successful app launch.
     */
    fun reportReactive() {
        appScope.launch {
            when (val result = Repositories.adRepository.reportReactive()) {
                is Result.Success -> AdLog.d(TAG_REPORT, "次留上报成功。")

                is Result.Error -> AdLog.e(
                    TAG_REPORT, "次留上报失败。 code:${result.error.errorCode}, " +
                        "message ${result.error.errorMessage}"
                )
                else -> {}
            }
        }
    }

    /**
     * Standalone report with no follow-up calls.
     */
    fun reportSysInfo() {
        appScope.launch {
            when (val result = Repositories.adRepository.reportSysInfo()) {
                is Result.Success -> AdLog.d(TAG_REPORT, "设备信息上报成功。}")

                is Result.Error -> AdLog.e(
                    TAG_REPORT, "设备信息上报失败。 code:${result.error.errorCode}, " +
                        "message ${result.error.errorMessage}"
                )
                else -> {}
            }
        }
    }

    /**
     * Logs under the init tag. After success it reads AdConfigCache.isBlack to show the state the
     * update left behind.
     */
    fun updateBlackId() {
        appScope.launch {
            when (val result = Repositories.adRepository.updateBlackId()) {
                is Result.Success -> AdLog.d(
                    TAG_INIT, "更新黑名单成功， " +
                        "isBlack ${AdConfigCache.isBlack}"
                )

                is Result.Error -> AdLog.e(
                    TAG_INIT, "更新黑名单失败。" +
                        " code:${result.error.errorCode}, message ${result.error.errorMessage}"
                )
                else -> {}
            }
        }
    }
}
