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

    private const val TAG_REPORT = "CJAdSdk.AdReport"
    private const val TAG_INIT = "CJAdSdk.Init"

    /**
     * Coroutines are tied to the process lifecycle, so reports are not cancelled when a single
     * screen is destroyed; the lazy lookup defers ProcessLifecycleOwner.get() until the first
     * report.
     */
    private val appScope by lazy { ProcessLifecycleOwner.get().lifecycleScope }

    /**
     * cpm and errorCode are forwarded unchanged; null ids are passed through to the repository as
     * they are.
     */
    fun reportAdEvent(
        eventType: AdEventType,
        requestId: String?,
        platformId: String?,
        adPosition: AdPositionType,
        cpm: Int,
        errorCode: String?
    ) {
        // Each report is fire-and-forget: the caller gets no result, and failures are only logged,
        // never retried.
        appScope.launch {
            AdLog.d(
                TAG_REPORT, "广告事件[${eventType.eventTypeName}]上报开始，参数：\n" +
                    " requestId: $requestId, platform $platformId, adPosition ${adPosition.posName}, cpm $cpm " +
                    ", errorCode $errorCode"
            )
            when (
                val result =
                    Repositories.adRepository.reportAdEvent(requestId, eventType, platformId, adPosition, cpm, errorCode)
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
            }
        }
    }

    fun reportAppLaunch(oaid: String) {
        appScope.launch {
            // The follow-up reports run only after launchApp succeeds, because they read
            // ReportBehaviorCache values that the log line above dumps after this call.
            when (val result = Repositories.adRepository.launchApp(oaid)) {
                is Result.Success -> {
                    AdLog.d(
                        TAG_REPORT,
                        "启动上报，成功获取上报参数:\n ${ReportBehaviorCache.dump()}"
                    )
                    // Activation at launch is sent only when lowSplashCpmFilter is 0; otherwise it
                    // is left to other paths such as the plan 2 branch in reportCpm.
                    if (ReportBehaviorCache.getLowSplashCpmFilter() == 0) {
                        reportActive()
                    }
                    // The reactive report is sent after every successful launch report, whatever
                    // the filter value.
                    reportReactive()
                }

                is Result.Error -> AdLog.e(
                    TAG_REPORT, "启动上报失败。 code:${result.error.errorCode}, " +
                        "message ${result.error.errorMessage}"
                )
            }
        }
    }

    fun reportCpm(cpm: Int, adPlatformId: String, adPosition: AdPositionType) {
        appScope.launch {
            // The running total is bumped before the request is sent and is never rolled back on
            // failure, so a failed CPM report still counts toward the cpmComplete threshold.
            AdLocalCache.setTotalCpm(AdLocalCache.getTotalCpm() + cpm)
            AdLog.d(
                TAG_REPORT,
                "CPM 开始上报。 参数: platform $adPlatformId, adPositionName ${adPosition.posName}, " +
                    "cpm $cpm , totalCpm ${AdLocalCache.getTotalCpm()}"
            )
            when (val result = Repositories.adRepository.reportCpm(adPlatformId, cpm, adPosition)) {
                is Result.Success -> {
                    AdLog.d(
                        TAG_REPORT, "CPM上报成功！ 参数: platform $adPlatformId, " +
                            "adPositionName ${adPosition.posName}, cpm $cpm , totalCpm ${AdLocalCache.getTotalCpm()}"
                    )
                    // Plan 2 defers activation until a CPM report succeeds, so activation is
                    // re-sent after every successful CPM report while the plan stays 2.
                    if (ReportBehaviorCache.getActivatePlan() == 2) {
                        AdLog.d(TAG_REPORT, "延迟激活方案触发，开始延迟激活。")
                        reportActive()
                    }
                    // Fires the accessCpm report once the accumulated total reaches cpmComplete; a
                    // cpmComplete of zero or less disables it. Example: cpmComplete 100, earlier
                    // total 70, this cpm 40 gives 110 and triggers it, unless the reported flag is
                    // already set.
                    if (AdLocalCache.getAccessCpmReported().not() &&
                        ReportBehaviorCache.getCpmComplete() > 0 &&
                        AdLocalCache.getTotalCpm() >= ReportBehaviorCache.getCpmComplete()
                    ) {
                        reportCpmAccess()
                    }
                }

                is Result.Error -> AdLog.e(
                    TAG_REPORT, "CPM上报失败。 code:${result.error.errorCode}, " +
                        "message ${result.error.errorMessage}"
                )
            }
        }
    }

    fun reportActive() {
        // Separate launches mean activation, reactive and accessCpm reports started together have
        // no guaranteed order.
        appScope.launch {
            when (val result = Repositories.adRepository.reportActive()) {
                is Result.Success -> AdLog.d(TAG_REPORT, "激活上报成功。")

                is Result.Error -> AdLog.e(
                    TAG_REPORT, "激活上报失败。 code:${result.error.errorCode}, " +
                        "message ${result.error.errorMessage}"
                )
            }
        }
    }

    fun reportCpmAccess() {
        appScope.launch {
            AdLog.d(TAG_REPORT, "关键行为[accessCpm]触发，开始关键行为上报。")
            when (val result = Repositories.adRepository.reportAccessCpm()) {
                is Result.Success -> AdLog.d(TAG_REPORT, "关键行为[accessCpm] 上报成功。")

                is Result.Error -> AdLog.e(
                    TAG_REPORT, "关键行为[accessCpm]上报失败。 code:${result.error.errorCode}, " +
                        "message ${result.error.errorMessage}"
                )
            }
        }
    }

    fun reportReactive() {
        appScope.launch {
            when (val result = Repositories.adRepository.reportReactive()) {
                is Result.Success -> AdLog.d(TAG_REPORT, "次留上报成功。")

                is Result.Error -> AdLog.e(
                    TAG_REPORT, "次留上报失败。 code:${result.error.errorCode}, " +
                        "message ${result.error.errorMessage}"
                )
            }
        }
    }

    fun reportSysInfo() {
        appScope.launch {
            when (val result = Repositories.adRepository.reportSysInfo()) {
                is Result.Success -> AdLog.d(TAG_REPORT, "设备信息上报成功。}")

                is Result.Error -> AdLog.e(
                    TAG_REPORT, "设备信息上报失败。 code:${result.error.errorCode}, " +
                        "message ${result.error.errorMessage}"
                )
            }
        }
    }

    /**
     * Logged under the init tag; the isBlack value is read after the update completes.
     */
    fun updateBlackId() {
        appScope.launch {
            when (val result = Repositories.adRepository.updateBlackId()) {
                is Result.Success -> AdLog.d(
                    TAG_INIT, "更新黑名单成功， " +
                        "isBlack ${AdConfigCache.isBlack()}"
                )

                is Result.Error -> AdLog.e(
                    TAG_INIT, "更新黑名单失败。" +
                        " code:${result.error.errorCode}, message ${result.error.errorMessage}"
                )
            }
        }
    }
}
