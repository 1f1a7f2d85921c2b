/*
 * Initializes the ad stack once per process and publishes its progress through adInitState. init
 * loads native libraries and sets up logging, storage, BDConvert and the network helpers. It then
 * starts coroutines on the process lifecycle scope: one loads the loop-play config, and another
 * combines the ad switch result with the privacy-consent flow to decide when doInitial may run.
 * doInitial either marks a blacklisted device as ready without starting TTAdSdk, or configures and
 * starts TTAdSdk. It also obtains an OAID (the cached value first, then UMConfigure, then
 * OaidHelper) before sending the launch reports. For channel "004", the switch request and the
 * OAID lookup depend on the compliance windows in AdConfig.
 */
package com.welveno.android.ad.core

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.bytedance.ads.convert.BDConvert
import com.bytedance.ads.convert.config.BDConvertConfig
import com.bytedance.ads.convert.depend.CustomAndroidIDCallback
import com.bytedance.ads.convert.depend.CustomOaidCallback
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import com.welveno.android.ad.core.config.AdConfig
import com.welveno.android.ad.core.splash.SplashAdManager
import com.welveno.android.repository.network.Result
import com.welveno.android.ad.repository.ReportHelper
import com.welveno.android.ad.repository.Repositories
import com.welveno.android.ad.repository.localcache.AdConfigCache
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.ad.repository.model.AdConfigBean
import com.welveno.android.ad.utils.AdLog
import com.welveno.android.ad.utils.NetworkUtils
import com.welveno.android.ad.utils.UmengHelper
import com.welveno.android.sysinfo.CpuDataNativeProvider
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import com.umeng.commonsdk.UMConfigure

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

import java.util.UUID

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Only the application context is stored in appContext, so this singleton holds a process-wide
 * context rather than an Activity.
 */
@SuppressLint("StaticFieldLeak")
@Suppress("MemberVisibilityCanBePrivate")
object AdSdk {
    val apiVersion = "V6" //广告接口版本号

    /**
     * A random UUID generated on first access and reused for the rest of the process; it is passed
     * to the mediation config as the publisher did in preInitGroMore.
     */
    private val mAndroidId: String by lazy { UUID.randomUUID().toString() }

    /**
     * Assigned only by init; the public accessors check isInitialized before reading it, except
     * isHuaweiChannel.
     */
    private lateinit var _adConfig: AdConfig

    /**
     * Set at the very start of init to the application context; reading it before init throws
     * because it is lateinit.
     */
    lateinit var appContext: Context

    /**
     * Throws IllegalAccessException if read before init has stored a config, so callers must wait
     * for init.
     */
    val adConfig: AdConfig
        get() = if (::_adConfig.isInitialized) _adConfig
        else throw IllegalAccessException("you can not access adConfig before init")

    /**
     * Scope of the process lifecycle owner, so every coroutine launched here lives as long as the
     * app process rather than any screen.
     */
    internal val appScope: LifecycleCoroutineScope by lazy {
        ProcessLifecycleOwner.get().lifecycleScope
    }

    /**
     * Created lazily; init registers its activity callbacks, and it is bound to the lifecycle only
     * after adInitState becomes Success.
     */
    internal val splashAdManager: SplashAdManager by lazy {
        SplashAdManager()
    }

    /**
     * Registered by init as an application-wide ActivityLifecycleCallbacks.
     */
    private val bidFloatManager: BidFloatManager by lazy {
        BidFloatManager()
    }

    val adImageLoader: AdImageLoader by lazy { GlideImageLoader() }

    var isVip = false //是否 vip，如果返回 vip，[showAd] 方法将返回 false

    private var isInitializing = false //是否正在初始化

    /**
     * Read during init by preInitBDConvert and later by preInitGroMore, so it must be set before
     * init for logging and test mode to take effect.
     */
    var debug = false //是否是 debug

    /**
     * StateFlow, so setting the same value twice (for example Success after Success) does not emit
     * again to collectors.
     */
    val adInitState = MutableStateFlow<AdInitState>(AdInitState.Idle)

    /**
     * Idle is the starting value, Success and Error are set by doInitial and startInitGroMore, and
     * BlockedByPrivacyDialog waits for consent in awaitForInitGroMore.
     */
    sealed interface AdInitState {
        data object Idle : AdInitState

        data object Success : AdInitState

        data class Error(val code: Int, val message: String?) : AdInitState

        data object BlockedByPrivacyDialog : AdInitState
    }

    /**
     * Call once from Application.onCreate; the steps run in order, and the async work is only
     * launched at the end, after caches and helpers exist.
     */
    fun init(app: Application, adConfig: AdConfig) {
        appContext = app.applicationContext
        // Native libraries are loaded before CpuDataNativeProvider.initLibrary, which depends on
        // them.
        System.loadLibrary("msaoaidsec")
        System.loadLibrary("cpuinfo-libs")
        CpuDataNativeProvider.initLibrary()

        AdLog.init()

        AdLog.d("CJAdSdk.Init", "AdSdk init start.")

        _adConfig = adConfig
        UmengHelper.preInit(app.applicationContext)

        AdLog.d("CJAdSdk.Init", "init MMKV.")
        // MMKV is initialized before the local-cache, BDConvert and network steps that follow.
        MMKV.initialize(app, MMKVLogLevel.LevelError)

        preInitBDConvert(app)

        AdLocalCache.init()
        AdLog.d("CJAdSdk.Init", "init NetworkUtils.")
        NetworkUtils.init(app.applicationContext)

        loadAdLoopPlay()

        // Returns immediately; the switch request, the consent wait and the TTAdSdk start run in a
        // coroutine.
        awaitForInitGroMore(app, adConfig)

        splashAdManager.registerActivityCallbacks(app)
        app.registerActivityLifecycleCallbacks(bidFloatManager)

        appScope.launch {
            // collectLatest reacts to each distinct state; because StateFlow deduplicates,
            // bindToLifecycle runs once per transition into Success.
            adInitState.collectLatest { initState ->
                when (initState) {
                    is AdInitState.Success -> {
                        AdLog.d("CJAdSdk.Init", "AdSdk init success. ")
                        splashAdManager.bindToLifecycle()
                    }

                    is AdInitState.Error -> {
                        AdLog.e("CJAdSdk.Init", initState.message)
                    }

                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Fire-and-forget: the result is only logged, so a failed loop config neither blocks nor fails
     * initialization.
     */
    private fun loadAdLoopPlay() {
        appScope.launch {
            AdLog.d("CJAdSdk.Init", "start to loadAdLoopConfig ")
            when (val result = Repositories.adRepository.loadAdLoopConfig()) {
                is Result.Success -> {
                    AdLog.d("CJAdSdk.Init", "loadAdLoopConfig success")
                }

                is Result.Error -> {
                    AdLog.d(
                        "CJAdSdk.Init",
                        "loadAdLoopConfig error, code ${result.error.errorCode}, msg ${result.error.errorMessage}"
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Suspends until one resume: a non-empty cached OAID is returned at once; otherwise the
     * UMConfigure callback's value is returned, and cached only when it is non-empty.
     */
    private suspend fun getOaidFromUM(context: Context) = suspendCoroutine<String?> { cont ->
        AdLog.d("CJAdSdk.Init", "start to load oaid from UM.")
        val start = System.currentTimeMillis()
        val oaid = AdLocalCache.oaid
        if (oaid.isEmpty()) {
            UMConfigure.getOaid(context) { umOaid ->
                if (!umOaid.isNullOrEmpty()) {
                    AdLog.d(
                        "CJAdSdk.Init",
                        "load oaid success from UM, value : $umOaid, cost ${System.currentTimeMillis() - start}"
                    )
                    AdLocalCache.oaid = umOaid
                }
                cont.resume(umOaid)
            }
        } else {
            AdLog.d(
                "CJAdSdk.Init",
                "local oaid exist , value : $oaid, cost ${System.currentTimeMillis() - start}"
            )
            cont.resume(oaid)
        }
    }

    /**
     * Same contract as getOaidFromUM but asks OaidHelper with the accessPem from AdConfig; null or
     * empty results are returned without being cached.
     */
    private suspend fun getOaidFromSdk(context: Context, accessPem: String) =
        suspendCoroutine<String?> { cont ->
            AdLog.d("CJAdSdk.Init", "start to load oaid from SDK.")
            val start = System.currentTimeMillis()
            val oaid = AdLocalCache.oaid
            if (oaid.isEmpty()) {
                val oaidHelper = OaidHelper(object : OaidHelper.AppOaidCallBack {
                    override fun getOaidCallBack(oaid: String?) {
                        if (!oaid.isNullOrEmpty()) {
                            AdLog.d(
                                "CJAdSdk.Init",
                                "load oaid success from SDK, value : $oaid, cost ${System.currentTimeMillis() - start}"
                            )
                            AdLocalCache.oaid = oaid
                        }
                        cont.resume(oaid)
                    }
                })
                oaidHelper.getDeviceIds(context, accessPem)
            } else {
                AdLog.d(
                    "CJAdSdk.Init",
                    "local oaid exist , value : $oaid, cost ${System.currentTimeMillis() - start}"
                )
                cont.resume(oaid)
            }
        }

    /**
     * Reads _adConfig directly, so it may only run after init has assigned it, unlike getChannel
     * which falls back to "001".
     */
    fun isHuaweiChannel() = _adConfig.channelInfoProvider.channel == "004"

    fun getChannel(): String =
        if (::_adConfig.isInitialized) _adConfig.channelInfoProvider.channel else "001"

    fun forceUseChannelForMarketLink() =
        if (::_adConfig.isInitialized) _adConfig.marketLinkForceUseChannel else false

    /**
     * Non-"004" channels load the V4 switch directly. For "004", the Android ID is read outside
     * the local compliance window; inside the OAID window V4 is loaded, otherwise an OAID is
     * fetched and passed to V5.
     */
    private suspend fun adSwitchFlow(
        context: Context,
        adConfig: AdConfig
    ): Flow<Result<AdConfigBean>> {
        return if (!isHuaweiChannel()) {
            Repositories.adRepository.loadAdSwitchV4()
        } else {
            //华为渠道
            val inAdInitCompliantTime = adConfig.inLocalCompliantTime()
            if (!inAdInitCompliantTime) {
                AdLog.d(
                    "CJAdSdk.Init",
                    "004渠道[adInitTime]不在合规配置时间内，开始获取AndroidId"
                )
                AdLocalCache.safelyGetAndroidId()
            }

            //是否在获取 oaid 的合规配置时间内
            val inGetOaidCompliantTime = adConfig.inOaidCompliantTime()
            if (inGetOaidCompliantTime) {
                Repositories.adRepository.loadAdSwitchV4()
            } else {
                AdLog.d(
                    "CJAdSdk.Init",
                    "004渠道[oaidTime]不在合规配置时间内，开始获取oaid"
                )
                // The UM lookup is tried first; the SDK helper is asked only when UM yields null or
                // empty. If both give nothing the OAID is the empty string, and then the launch and
                // sysinfo reports are skipped.
                val oaid = getOaidFromUM(context).takeUnless { it.isNullOrEmpty() }
                    ?: getOaidFromSdk(context, adConfig.accessPem) ?: ""
                if (oaid.isNotEmpty()) {
                    ReportHelper.reportAppLaunch(oaid)
                    ReportHelper.reportSysInfo()
                }
                Repositories.adRepository.loadAdSwitchV5(oaid)
            }
        }
    }

    /**
     * Combines the switch result with privacy consent; each new consent value re-runs the decision
     * with the last switch result. Example: not agreed and isCompliant true gives
     * BlockedByPrivacyDialog, then consent turning true calls doInitial.
     */
    private fun awaitForInitGroMore(context: Context, adConfig: AdConfig) {
        appScope.launch {
            adSwitchFlow(context, adConfig).combine(AdLocalCache.privacyAgreeFlow){ result, privacyAgreed ->
                Pair(privacyAgreed, result)
            }.collectLatest {
                val privacyAgreed = it.first
                val result = it.second
                when (result) {
                    is Result.Success -> {
                        AdLog.d("CJAdSdk.Init", "ad switch load success, privacy agreed $privacyAgreed ")
                        if(privacyAgreed){
                            // doInitial guards itself against repeats, so later emissions after a
                            // successful start do nothing.
                            doInitial(context, adConfig)
                        }else{
                            if(AdConfigCache.isCompliant){
                                //如果需要显示隐私弹窗，且用户尚未同意隐私政策，暂时不能进行初始化操作
                                adInitState.value = AdInitState.BlockedByPrivacyDialog
                            }else{
                                //如果不需显示隐私弹窗，则可以直接初始化
                                doInitial(context, adConfig)
                            }
                        }
                    }

                    is Result.Error -> {
                        AdLog.d(
                            "CJAdSdk.Init",
                            "ad switch load error ,use default config to init, privacy agreed $privacyAgreed"
                        )
                        // On a failed switch request the default config is saved so the compliance
                        // and blacklist checks below still have values.
                        AdConfigBean.Default.save()
                        if(privacyAgreed){
                            doInitial(context, adConfig)
                        }else{
                            if(AdConfigCache.isCompliant){
                                //如果需要显示隐私弹窗，且用户尚未同意隐私政策，暂时不能进行初始化操作
                                adInitState.value = AdInitState.BlockedByPrivacyDialog
                            }else{
                                //如果不需显示隐私弹窗，则可以直接初始化
                                doInitial(context, adConfig)
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * The two callbacks read the cache on every call, so an OAID or Android ID fetched later is
     * seen by BDConvert without re-initializing it.
     */
    private fun preInitBDConvert(application: Application) {
        AdLog.d("CJAdSdk.Init", "预初始化 BDConvert 开始")
        val bdConvertConfig = BDConvertConfig()
        //BDConvertLaunch事件放在后面合规获取OAID之后再进行上报
        bdConvertConfig.setAutoSendLaunchEvent(false)
        bdConvertConfig.setEnableLog(debug)
        bdConvertConfig.setCustomOaidCallback(object : CustomOaidCallback {
            override fun get(): String {
                val oaid = AdLocalCache.oaid
                AdLog.d("CJAdSdk.Init", "BDConvert 读取oaid $oaid")
                return oaid
            }
        })
        bdConvertConfig.setCustomAndroidIDCallback(object : CustomAndroidIDCallback {
            override fun get(): String {
                val androidId = AdLocalCache.androidId
                AdLog.d("CJAdSdk.Init", "BDConvert 读取androidId $androidId")
                return androidId
            }
        })
        BDConvert.init(application, bdConvertConfig)
        AdLog.d("CJAdSdk.Init", "预初始化 BDConvert 完成。")
    }

    /**
     * Sent manually because auto launch events are disabled in preInitBDConvert; called only after
     * an OAID has been obtained.
     */
    private fun sendBDConvertLaunchEvent(context: Context) {
        AdLog.d("CJAdSdk.Init", "开始发送BDConvertLaunch事件")
        BDConvert.sendLaunchEvent(context)
        AdLog.d("CJAdSdk.Init", "发送BDConvertLaunch事件完成。")
    }

    /**
     * 完整初始化流程，只会执行一次
     */
    private fun doInitial(context: Context,adConfig: AdConfig){
        //是否初始化完成
        if(isSdkInit()){
            return
        }
        //是否初始化中，保证只有初始化一次
        if(isInitializing){
            return
        }
        // Cleared in the blacklist branch right away, or in the TTAdSdk start callbacks, so a
        // failed start lets a later call retry.
        isInitializing = true
        AdLocalCache.safelyGetAndroidId() //获取AndroidId
        if (isBlack()) {
            AdLog.d("CJAdSdk.Init", "黑名单命中，gromore不初始化")
            // Blacklisted devices report Success without starting TTAdSdk; isSdkInit still returns
            // true because it accepts isBlack in place of SDK readiness.
            adInitState.value = AdInitState.Success
            isInitializing = false
        } else {
            AdLog.d("CJAdSdk.Init", "preInitGroMore.")
            preInitGroMore(context, adConfig)
            AdLog.d("CJAdSdk.Init", "start init sdk with config $adConfig .")
            startInitGroMore()
        }

        //初始化
        UmengHelper.init(context)

        // Both the reports and the BDConvert launch event depend on a non-empty OAID; if neither
        // lookup yields one, nothing is sent.
        if (isHuaweiChannel() && !adConfig.inOaidCompliantTime()) { //获取OAID合规逻辑
            //华为渠道不在 oaid 合规时间内时，oaid 已在 adSwitchFlow 中获取，直接发送
            sendBDConvertLaunchEvent(context)
        } else {
            //先获取 oaid，获取成功后再上报并发送 BDConvertLaunch 事件
            appScope.launch(Dispatchers.IO) {
                // Runs on Dispatchers.IO; the UMConfigure lookup comes first and OaidHelper is
                // asked only when it returns null or empty.
                var oaid = getOaidFromUM(context)
                if (oaid.isNullOrEmpty()) {
                    oaid = getOaidFromSdk(context, adConfig.accessPem)
                }
                if (!oaid.isNullOrEmpty()) {
                    ReportHelper.reportAppLaunch(oaid)
                    ReportHelper.reportSysInfo()
                    // The blacklist id update happens only on this path, not on the channel "004"
                    // path where the OAID was fetched earlier.
                    ReportHelper.updateBlackId()
                    sendBDConvertLaunchEvent(context)
                }
            }
        }
    }

    /**
     * True only after Success was published and, unless the device is blacklisted, TTAdSdk itself
     * reports ready.
     */
    fun isSdkInit(): Boolean {
        return adInitState.value == AdInitState.Success
                && (isBlack() || TTAdSdk.isSdkReady())
    }

    //是否需要展示广告
    fun showAd() = !isVip && !isBlack()

    //本地是否黑名单
    fun isBlack() = AdConfigCache.isBlack

    /**
     * Only configures TTAdSdk; startInitGroMore must run afterwards to actually start it, as
     * doInitial does.
     */
    private fun preInitGroMore(context: Context, adConfig: AdConfig) {
        val mediationConfigUserInfoForSegment = MediationConfigUserInfoForSegment()
        mediationConfigUserInfoForSegment.userId = adConfig.userIdProvider.userId
        mediationConfigUserInfoForSegment.channel = adConfig.channelInfoProvider.channel
        TTAdSdk.init(
            context,
            TTAdConfig.Builder().appId(adConfig.adParamsProvider.pangolinId).appName(
                adConfig.appInfoProvider.appName
            ).debug(debug).useMediation(true).directDownloadNetworkType(
                2,
                3,
                5,
                4,
                1,
                6
            ).titleBarTheme(
                1
            ).customController(object : TTCustomController() {
                // Each controller override reads AdConfig on every call, so it reflects the config
                // passed to init.
                override fun alist(): Boolean {
                    return adConfig.alist
                }

                override fun userPrivacyConfig(): Map<String, Any>? {
                    // When listening is allowed no privacy map is returned; otherwise
                    // installUninstallListen is passed as "0".
                    if (adConfig.installUninstallListen) {
                        return null
                    }
                    return mapOf("installUninstallListen" to "0")
                }

                override fun isCanUsePhoneState(): Boolean {
                    return false
                }
            })
                .allowShowNotify(true).setMediationConfig(
                    MediationConfig.Builder().setMediationConfigUserInfoForSegment(
                        mediationConfigUserInfoForSegment
                    ).setOpenAdnTest(debug).setPublisherDid(mAndroidId).setHttps(true).build()
                ).build()
        )
    }

    /**
     * Public, but it expects preInitGroMore to have configured TTAdSdk first; it returns early
     * once isSdkInit is true.
     */
    fun startInitGroMore() {
        if(isSdkInit()){
            return
        }
        AdLog.d("CJAdSdk.Init", "startInitGroMore.")
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                AdLog.d("CJAdSdk.Init", "gromore init success.")
                // Setting Success here triggers the collector in init, which binds the splash
                // manager.
                adInitState.value = AdInitState.Success
                isInitializing = false
            }

            override fun fail(code: Int, msg: String?) {
                AdLog.d("CJAdSdk.Init","gromore init failed.")
                // Error keeps isSdkInit false, and clearing isInitializing lets a later doInitial
                // attempt start again.
                adInitState.value = AdInitState.Error(code, msg)
                isInitializing = false
            }
        })
    }


    /**
     * Delegates to splashAdManager, which follows activities through the callbacks registered in
     * init.
     */
    fun getTopActivity(): Activity? {
        return splashAdManager.getTopActivity()
    }

}
