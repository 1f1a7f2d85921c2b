/*
 * Runs ad flows for splash, feed, interstitial and reward placements. Each public entry checks
 * AdSdk state in a fixed order (initialised, VIP, showAd). Depending on the result, it ends the
 * flow through the caller's callback, switches to a local ad, or builds a server loader and
 * renderer. Most flows go through loadAndRenderAd, which first takes a matching ad from the shared
 * adPool and otherwise loads on a process-wide coroutine scope; server flows fall back to their
 * local variant on error. adPool is refilled by preloadInterstitialAd whenever a splash ad, server
 * interstitial or server reward ad shows, and shown feed ads are tracked per activity in
 * autoReleaseMap.
 */
package com.welveno.android.ad.core

import android.app.Activity
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.welveno.android.ad.core.feed.FeedAd
import com.welveno.android.ad.core.feed.FeedAdLoader
import com.welveno.android.ad.core.feed.FeedAdRenderer
import com.welveno.android.ad.core.feed.LocalFeedAd
import com.welveno.android.ad.core.feed.LocalFeedAdLoader
import com.welveno.android.ad.core.feed.LocalFeedAdRenderer
import com.welveno.android.ad.core.feed.TestLocalFeedAdLoader
import com.welveno.android.ad.core.interstitial.InterstitialAd
import com.welveno.android.ad.core.interstitial.InterstitialAdLoader
import com.welveno.android.ad.core.interstitial.InterstitialAdRenderer
import com.welveno.android.ad.core.interstitial.LocalInterstitialAd
import com.welveno.android.ad.core.interstitial.LocalInterstitialAdLoader
import com.welveno.android.ad.core.interstitial.LocalInterstitialAdRenderer
import com.welveno.android.ad.core.interstitial.TestLocalInterstitialAdLoader
import com.welveno.android.ad.core.reward.LocalRewardAd
import com.welveno.android.ad.core.reward.LocalRewardAdLoader
import com.welveno.android.ad.core.reward.LocalRewardAdRenderer
import com.welveno.android.ad.core.reward.RewardAd
import com.welveno.android.ad.core.reward.RewardAdLoader
import com.welveno.android.ad.core.reward.RewardAdRenderer
import com.welveno.android.ad.core.splash.LocalSplashAd
import com.welveno.android.ad.core.splash.LocalSplashAdLoader
import com.welveno.android.ad.core.splash.LocalSplashRender
import com.welveno.android.ad.core.splash.SplashAd
import com.welveno.android.ad.core.splash.SplashAdLoader
import com.welveno.android.ad.core.splash.SplashRender
import com.welveno.android.ad.utils.AdLog
import com.welveno.android.ad.utils.DisplayHelper
import java.util.WeakHashMap
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

/**
 * 请务必在调用前调用 [AdSdk.init] 方法，以避免竞态所带来的潜在错误
 */
@Suppress("UNCHECKED_CAST")
object AdLoaders {

    /**
     * Scope of the process lifecycle owner, not of any activity, so a load started here keeps
     * running after the requesting page finishes. lifecycleScope dispatches on the main
     * dispatcher, so loader results and render calls made from these coroutines run on the main
     * thread. It is lazy, so the owner is only looked up on first use.
     */
    private val appScope: LifecycleCoroutineScope by lazy { ProcessLifecycleOwner.get().lifecycleScope }

    /**
     * Ready-made ads shared across flows. Within this object only preloadInterstitialAd adds to
     * it, and loadAndRenderAd removes an entry once it has rendered it. The lookup is by runtime
     * type, so an ad sits here until a flow for its type asks for one.
     */
    internal val adPool = mutableListOf<Ad>()

    /**
     * Keys are held weakly, so an activity that is no longer referenced elsewhere can be collected
     * along with its entry even if removeCurrentFeedAd was never called for it.
     */
    internal val autoReleaseMap = WeakHashMap<Activity, AdAutoRelease>()

    /**
     * Callers include coroutine failure handlers, so the toast is always posted through
     * runOnUiThread rather than shown directly.
     */
    internal fun toast(activity: Activity, msg: String) {
        activity.runOnUiThread {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 加载并渲染一个开屏广告，加载逻辑为：
     * 1. 先从广告池中寻找可以复用的广告，若加载成功，则直接渲染；
     * 2. 若从广告池中无法找到可复用的广告，则从服务器上加载广告；
     *         排除黑名单用户 和 vip 用户，其他用户都会尝试加载广告。
     *    a. 若服务器广告加载失败，则加载一个本地广告；
     * 3. 广告是否显示，是否会加载广告，都会走 [onAdFinished] 回调
     *
     * @param activity 当前页面
     * @param adContainer 开屏广告的显示区域
     * @param isColdLaunch 广告是否在冷启动时加载
     * @param onAdFinished 广告流程结束回调
     */
    fun startSplashAd(
        activity: Activity,
        adContainer: ViewGroup,
        isColdLaunch: Boolean = true,
        onAdLoaded: (Ad) -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdLoaded return.")
        },
        onAdShow: () -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdShow return.")
        },
        onAdFinished: () -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdFinished return.")
        }
    ) {
        // The gates run in this order and each one ends the call. Without init, and for VIP users,
        // no ad is loaded at all and onAdFinished fires at once, so the caller can continue
        // straight away.
        if (!AdSdk.isSdkInit()) {
            AdLog.d("CJAdSdk.AdLoad", "Sdk is not init, just return. ")
            onAdFinished()
            return
        }

        if (AdSdk.isVip) {
            AdLog.d("CJAdSdk.AdLoad", "load splash ad , isVip true , skip load ad.}")
            onAdFinished()
            return
        }

        // When showAd() is false, a local splash replaces the server one instead of skipping the
        // ad entirely.
        if (!AdSdk.showAd()) {
            AdLog.d("CJAdSdk.AdLoad", "in black mode, start to load local SplashAd")
            startLocalSplashAd(activity, adContainer, onAdLoaded, onAdShow, onAdFinished)
            return
        }

        // The cold-launch flag and the container are handed to the loader. The renderer draws into
        // the same container.
        val adLoader = SplashAdLoader(isColdLaunch, adContainer)
        val adRender: AdRenderer<SplashAd, AdRenderCallback> = SplashRender(adContainer)
        // When the splash appears, an interstitial is preloaded into adPool, so a later
        // startInterstitialAd can render from the pool without waiting on the network.
        val renderCallback = object : AdRenderCallback {
            override fun onAdShow(ad: Ad, viewWidth: Int, viewHeight: Int) {
                preloadInterstitialAd(activity)
                onAdShow()
            }

            // Closing the splash is the only success path that reaches onAdFinished. A failure
            // reaches it through the fallback below instead.
            override fun onAdClosed(ad: Ad) {
                onAdFinished()
            }
        }

        // If the server splash fails to load, the flow retries with a local splash. The local flow
        // then ends with onAdFinished on either outcome.
        loadAndRenderAd(activity, adLoader, adRender, renderCallback, onAdLoaded, onAdLoadFailed = {
            startLocalSplashAd(activity, adContainer, onAdLoaded, onAdFinished = onAdFinished)
        })
    }

    /**
     * Reached both from black mode and as the server-failure fallback. It has no gates of its own.
     * A failed local load ends the flow with onAdFinished, so the caller is not left waiting.
     */
    private fun startLocalSplashAd(
        activity: Activity,
        adContainer: ViewGroup,
        onAdLoaded: (Ad) -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdLoaded return.")
        },
        onAdShow: () -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdShow return.")
        },
        onAdFinished: () -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdFinished return.")
        }
    ) {
        // The lookup in loadAndRenderAd uses LocalSplashAd as the type, so only a pooled local
        // splash could be reused here.
        val adLoader = LocalSplashAdLoader()
        val adRender: AdRenderer<LocalSplashAd, AdRenderCallback> = LocalSplashRender(activity, adContainer)
        val renderCallback = object : AdRenderCallback {
            override fun onAdShow(ad: Ad, viewWidth: Int, viewHeight: Int) {
                preloadInterstitialAd(activity)
                onAdShow()
            }

            override fun onAdClosed(ad: Ad) {
                onAdFinished()
            }
        }

        loadAndRenderAd(activity, adLoader, adRender, renderCallback, onAdLoaded, onAdLoadFailed = {
            onAdFinished()
        })
    }

    /**
     * 加载并渲染一个指定模板的本地Feed广告，加载逻辑为：
     * 1. 先从广告池中寻找可以复用的广告，若找到，则直接渲染；
     * 2. 否则加载本地广告，加载失败时走 [onAdFinished] 回调
     *
     * @param activity 当前页面
     * @param templateId 本地广告模板
     * @param adContainer Feed广告的显示区域
     * @param onAdShown 广告展示回调
     * @param onAdFinished 广告流程结束回调
     */
    fun startTestLocalFeedId(
        activity: Activity,
        templateId: String,
        adContainer: ViewGroup,
        onAdLoaded: (Ad) -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdLoaded return. ")
        },
        onAdShown: (ad: Ad, viewWidth: Int, viewHeight: Int) -> Unit = { _, _, _ ->
            AdLog.d("CJAdSdk.AdLoad", "onAdShow return. ")
        },
        onAdFinished: () -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdFinished return. ")
        }
    ) {
        // Runs without the SDK gates and loads the local feed template given by templateId. Shown
        // ads are recorded in the activity's AdAutoRelease, so removeCurrentFeedAd can release
        // them later.
        val adAutoRelease = getOrCreateAutoRelease(activity)
        val adLoader = TestLocalFeedAdLoader(templateId)
        val adRender: AdRenderer<LocalFeedAd, AdRenderCallback> = LocalFeedAdRenderer(activity, adContainer)
        val renderCallback = object : AdRenderCallback {
            override fun onAdShow(ad: Ad, viewWidth: Int, viewHeight: Int) {
                onAdShown(ad, viewWidth, viewHeight)
                // Recording happens only after onAdShow, so an ad that never shows is never
                // registered. Closing removes it again below.
                adAutoRelease.addAd(ad)
            }

            override fun onAdClosed(ad: Ad) {
                onAdFinished()
                adAutoRelease.removeAd(ad)
            }
        }

        loadAndRenderAd(activity, adLoader, adRender, renderCallback, onAdLoaded, onAdLoadFailed = {
            onAdFinished()
        })
    }

    /**
     * 加载并渲染一个本地Feed广告，加载逻辑为：
     * 1. 先从广告池中寻找可以复用的广告，若找到，则直接渲染；
     * 2. 否则加载本地广告，加载失败时走 [onAdFinished] 回调
     *
     * @param activity 当前页面
     * @param adContainer Feed广告的显示区域
     * @param onAdShown 广告展示回调
     * @param onAdFinished 广告流程结束回调
     */
    private fun startLocalFeedAd(
        activity: Activity,
        adContainer: ViewGroup,
        onAdLoaded: (Ad) -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdLoaded return. ")
        },
        onAdShown: (ad: Ad, viewWidth: Int, viewHeight: Int) -> Unit = { _, _, _ ->
            AdLog.d("CJAdSdk.AdLoad", "onAdShown return. ")
        },
        onAdFinished: () -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdFinished return. ")
        }
    ) {
        // Same registration scheme as the test variant. Reached when showAd() is false, or after a
        // server feed ad fails to load.
        val adAutoRelease = getOrCreateAutoRelease(activity)
        val adLoader = LocalFeedAdLoader()
        val adRender: AdRenderer<LocalFeedAd, AdRenderCallback> = LocalFeedAdRenderer(activity, adContainer)
        val renderCallback = object : AdRenderCallback {
            override fun onAdShow(ad: Ad, viewWidth: Int, viewHeight: Int) {
                onAdShown(ad, viewWidth, viewHeight)
                adAutoRelease.addAd(ad)
            }

            override fun onAdClosed(ad: Ad) {
                onAdFinished()
                adAutoRelease.removeAd(ad)
            }
        }

        loadAndRenderAd(activity, adLoader, adRender, renderCallback, onAdLoaded, onAdLoadFailed = {
            onAdFinished()
        })
    }

    private fun getOrCreateAutoRelease(activity: Activity): AdAutoRelease {
        // One AdAutoRelease per activity: the first call creates and stores it, later calls for
        // the same activity reuse it. The release callback drops the activity from the map.
        return autoReleaseMap[activity] ?: AdAutoRelease(activity, AutoReleaseRemover).also {
            autoReleaseMap[activity] = it
        }
    }

    /**
     * 加载并渲染一个指定模板的本地插屏广告，加载逻辑为：
     * 1. 先从广告池中寻找可以复用的广告，若找到，则直接渲染；
     * 2. 否则加载本地广告，加载失败时走 [onAdFinished] 回调
     *
     * @param activity 当前页面
     * @param templateId 本地广告模板
     * @param onAdFinished 广告流程结束回调
     */
    fun startTestLocalInterstitialAd(
        activity: Activity,
        templateId: String,
        onAdLoaded: (Ad) -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdLoaded return.")
        },
        onAdShow: () -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdShow return.")
        },
        onAdFinished: () -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdFinished return.")
        }
    ) {
        // No init, VIP or showAd check here, so the template ad is requested whatever the SDK
        // state. Unlike the server interstitial, showing it does not preload another interstitial.
        val adLoader = TestLocalInterstitialAdLoader(templateId)
        val adRender: AdRenderer<LocalInterstitialAd, AdRenderCallback> = LocalInterstitialAdRenderer(activity)
        val renderCallback = object : AdRenderCallback {
            override fun onAdShow(ad: Ad, viewWidth: Int, viewHeight: Int) {
                onAdShow()
            }

            override fun onAdClosed(ad: Ad) {
                onAdFinished()
            }
        }

        loadAndRenderAd(activity, adLoader, adRender, renderCallback, onAdLoaded, onAdLoadFailed = {
            onAdFinished()
        })
    }

    /**
     * 加载并渲染一个本地插屏广告，加载逻辑为：
     * 1. 先从广告池中寻找可以复用的广告，若找到，则直接渲染；
     * 2. 否则加载本地广告，加载失败时走 [onAdFinished] 回调
     *
     * @param activity 当前页面
     * @param onAdFinished 广告流程结束回调
     */
    private fun startLocalInterstitialAd(
        activity: Activity,
        onAdLoaded: (Ad) -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdLoaded return.")
        },
        onAdShow: () -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdShow return.")
        },
        onAdFinished: () -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdFinished return.")
        }
    ) {
        // Both black mode and server-failure fallback land here. A failed local load ends with
        // onAdFinished.
        val adLoader = LocalInterstitialAdLoader()
        val adRender: AdRenderer<LocalInterstitialAd, AdRenderCallback> = LocalInterstitialAdRenderer(activity)
        val renderCallback = object : AdRenderCallback {
            override fun onAdShow(ad: Ad, viewWidth: Int, viewHeight: Int) {
                onAdShow()
            }

            override fun onAdClosed(ad: Ad) {
                onAdFinished()
            }
        }

        loadAndRenderAd(activity, adLoader, adRender, renderCallback, onAdLoaded, onAdLoadFailed = {
            onAdFinished()
        })
    }

    /**
     * 页面销毁时，请调用此方法移除当前页面的所有循环
     *
     * @param activity 当前页面
     */
    fun removeCurrentFeedAd(activity: Activity) {
        // Returns quietly for an activity that never rendered a feed ad, because only feed flows
        // create an entry.
        val autoRelease = autoReleaseMap[activity] ?: return
        autoRelease.release()
    }

    /**
     * 加载并渲染一个带关闭按钮的广告，加载逻辑为：
     * 1. 先从广告池中寻找可以复用的广告，若加载成功，则直接渲染；
     * 2. 若从广告池中无法找到可复用的广告，则从服务器上加载广告；
     *         排除黑名单用户 和 vip 用户，其他用户都会尝试加载广告。
     *    a. 若服务器广告加载失败，则加载一个本地广告；
     * 3. 广告是否显示，是否会加载广告，都会走 [onAdFinished] 回调
     *
     * @param activity 当前页面
     * @param adContainer 广告的显示区域
     * @param onAdFinished 广告流程结束回调
     */
    @JvmStatic
    fun startFeedAd(
        activity: Activity,
        adContainer: ViewGroup,
        onAdLoaded: (Ad) -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdLoaded return. ")
        },
        onAdShown: (ad: Ad, viewWidth: Int, viewHeight: Int) -> Unit = { _, _, _ ->
            AdLog.d("CJAdSdk.AdLoad", "onAdShown return. ")
        },
        onAdFinished: () -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdFinished return. ")
        }
    ) {
        // Same gate order as the splash flow. A VIP user or an uninitialised SDK gets onAdFinished
        // immediately.
        if (!AdSdk.isSdkInit()) {
            AdLog.d("CJAdSdk.AdLoad", "Sdk is not init, just return. ")
            onAdFinished()
            return
        }

        if (AdSdk.isVip) {
            AdLog.d("CJAdSdk.AdLoad", "load feed ad , isVip true , skip load ad.}")
            onAdFinished()
            return
        }

        if (!AdSdk.showAd()) {
            AdLog.d("CJAdSdk.AdLoad", "load local feed ad , isVip ${AdSdk.isVip}, isBlack ${AdSdk.isBlack()}")
            startLocalFeedAd(activity, adContainer, onAdLoaded, onAdShown, onAdFinished)
            return
        }

        // Wrapped in a lambda so the width can be computed either now or after layout, with the
        // same code.
        val startInitFeedAd: (Activity, ViewGroup) -> Unit = { act, container ->
            val calculatedAdWidth = run {
                // Example: a container 1080 px wide with 24 px padding on each side gives 1080 -
                // 24 - 24 = 1032. A container that has not been measured gives 0 - 0 - 0 = 0, and
                // padding wider than the view gives a negative value. Both of those fall back to
                // the screen width.
                var usableWidth = container.width - container.paddingStart - container.paddingEnd
                if (usableWidth <= 0) {
                    usableWidth = DisplayHelper.getScreenWidth(act)
                }
                usableWidth
            }
            val screenWidth = DisplayHelper.getScreenWidth(act)
            AdLog.d("CJAdSdk.AdLoad.Feed", "startFeedAd calculated width $calculatedAdWidth, screenWidth = $screenWidth")

            val adAutoRelease = getOrCreateAutoRelease(act)
            val adLoader = FeedAdLoader(calculatedAdWidth)
            val adRender: AdRenderer<FeedAd, AdRenderCallback> = FeedAdRenderer(act, container)
            val renderCallback = object : AdRenderCallback {
                // Feed ads shown from the server path join the activity's auto-release set, just
                // like local feed ads.
                override fun onAdShow(ad: Ad, viewWidth: Int, viewHeight: Int) {
                    onAdShown(ad, viewWidth, viewHeight)
                    adAutoRelease.addAd(ad)
                }

                override fun onAdClosed(ad: Ad) {
                    onAdFinished()
                    adAutoRelease.removeAd(ad)
                }
            }

            loadAndRenderAd(act, adLoader, adRender, renderCallback, onAdLoaded, onAdLoadFailed = {
                startLocalFeedAd(act, container, onAdLoaded, onAdFinished = onAdFinished)
            })
        }

        // 容器尚未完成布局时宽度不可用，等布局后再计算广告宽度
        val needDelayStartFeedAd = !adContainer.isLaidOut
        // View.post defers the start to the UI thread's queue, giving layout a chance to set the
        // width first. If the width is still zero when the block runs, the screen-width fallback
        // above still applies.
        if (needDelayStartFeedAd) {
            adContainer.post {
                startInitFeedAd(activity, adContainer)
            }
        } else {
            startInitFeedAd(activity, adContainer)
        }
    }

    /**
     * 加载一个Feed广告但不渲染，加载逻辑为：
     * 1. 非黑名单用户从服务器上加载广告，否则加载一个本地广告；
     * 2. SDK 未初始化或 vip 用户不加载广告，走 [onAdLoadFailed] 回调
     *
     * @param activity 当前页面
     * @param expectedWidth 期望加载广告的宽
     * @param onAdLoaded 广告加载成功的回调
     * @param onAdLoadFailed 广告加载失败或不允许加载的回调
     */
    @JvmStatic
    fun loadFeedAd(
        activity: Activity,
        expectedWidth: Int = 0,
        onAdLoaded: (Ad) -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdLoaded return. ")
        },
        onAdLoadFailed: (code: Int, message: String?) -> Unit = { _, _ ->
            AdLog.d("CJAdSdk.AdLoad", "onAdLoadFailed return. ")
        }
    ) {
        // Both gates report -1 through onAdLoadFailed instead of a finish callback, since this
        // method only loads.
        if (!AdSdk.isSdkInit()) {
            AdLog.d("CJAdSdk.AdLoad", "Sdk is not init, just return. ")
            onAdLoadFailed(-1, "sdk is not init")
            return
        }

        if (AdSdk.isVip) {
            AdLog.d("CJAdSdk.AdLoad", "load feed ad , isVip true , skip load ad.}")
            onAdLoadFailed(-1, "isVip , skip ad load.")
            return
        }

        // The showAd() check is made inside the coroutine, so it reflects the state at launch
        // time. This path does not consult adPool. The loaded ad is not pooled or registered for
        // auto-release until it is passed to renderFeedAd.
        appScope.launch {
            val adLoader: AdLoader = if (AdSdk.showAd()) {
                // The default expectedWidth of 0, or any negative value, means the screen width is
                // requested instead.
                val adWidth = if (expectedWidth > 0) expectedWidth else DisplayHelper.getScreenWidth(activity)
                FeedAdLoader(adWidth)
            } else {
                LocalFeedAdLoader()
            }
            val state = adLoader.load(activity)
            when (state) {
                is AdLoadState.Success -> onAdLoaded(state.ad)
                is AdLoadState.Error -> onAdLoadFailed(state.code, state.message)
            }
        }
    }

    /**
     * 渲染 [loadFeedAd] 接口所请求到的广告数据
     *
     * @param activity 当前页面
     * @param adContainer 广告的显示区域
     * @param onAdFinished 广告流程结束回调
     */
    @JvmStatic
    fun renderFeedAd(
        activity: Activity,
        adContainer: ViewGroup,
        ad: Ad,
        onAdShown: (ad: Ad, viewWidth: Int, viewHeight: Int) -> Unit = { _, _, _ ->
            AdLog.d("CJAdSdk.AdLoad", "onAdShow return. ")
        },
        onAdFinished: () -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdFinished return. ")
        }
    ) {
        // Registration in the activity's auto-release set happens here too, so ads rendered from
        // loadFeedAd are released with the page like any other feed ad.
        val adAutoRelease = getOrCreateAutoRelease(activity)
        val renderCallback = object : AdRenderCallback {
            override fun onAdShow(ad: Ad, viewWidth: Int, viewHeight: Int) {
                onAdShown(ad, viewWidth, viewHeight)
                adAutoRelease.addAd(ad)
            }

            override fun onAdClosed(ad: Ad) {
                onAdFinished()
                adAutoRelease.removeAd(ad)
            }
        }
        // Only the two feed types are rendered. An Ad of any other type matches neither branch, so
        // nothing is drawn and neither callback fires.
        when (ad) {
            is FeedAd -> {
                val feedAdRenderer = FeedAdRenderer(activity, adContainer)
                feedAdRenderer.render(ad, renderCallback)
            }

            is LocalFeedAd -> {
                val localFeedAdRenderer = LocalFeedAdRenderer(activity, adContainer)
                localFeedAdRenderer.render(ad, renderCallback)
            }
        }
    }

    /**
     * 预加载插屏广告并缓存进广告池；SDK 未初始化或不展示广告时直接返回。
     *
     * @param activity 当前页面
     */
    fun preloadInterstitialAd(activity: Activity) {
        // Returns silently on either gate. Nothing is pooled, and no callback exists to report the
        // skip.
        if (!AdSdk.isSdkInit()) {
            return
        }
        if (!AdSdk.showAd()) {
            return
        }

        AdLog.d("CJAdSdk.AdLoad", "start to preload InterstitialAd")
        // Each successful call appends one more ad. Nothing here limits the pool size, and
        // loadAndRenderAd consumes the most recent entry first.
        appScope.launch {
            // Uses the same loader argument as startInterstitialAd, so the pooled ad has the same
            // InterstitialAd type that the interstitial flow looks for.
            when (val state = InterstitialAdLoader(false).load(activity)) {
                is AdLoadState.Error -> {
                    AdLog.d("CJAdSdk.AdLoad", "onAdFailed:code:${state.code},message:${state.message}")
                }

                is AdLoadState.Success -> {
                    AdLog.d("CJAdSdk.AdLoad", "push ad to adPool.")
                    adPool.add(state.ad)
                }
            }
        }
    }

    /**
     * 加载并渲染一个插屏广告，加载逻辑为：
     * 1. 先从广告池中寻找可以复用的广告，若加载成功，则直接渲染；
     * 2. 若从广告池中无法找到可复用的广告，则从服务器上加载广告；
     *         排除黑名单用户 和 vip 用户，其他用户都会尝试加载广告。
     *    a. 若服务器广告加载失败，则加载一个本地广告；
     * 3. 广告是否显示，是否会加载广告，都会走 [onAdFinished] 回调
     *
     * @param activity 当前页面
     * @param onAdFinished 广告流程结束回调
     */
    fun startInterstitialAd(
        activity: Activity,
        onAdLoaded: (Ad) -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdLoaded return.")
        },
        onAdShow: () -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdShow return.")
        },
        onAdFinished: () -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdFinished return.")
        }
    ) {
        // Gates match the other flows: no init or VIP ends with onAdFinished, and black mode
        // switches to a local interstitial.
        if (!AdSdk.isSdkInit()) {
            AdLog.d("CJAdSdk.AdLoad", "Sdk is not init, just return. ")
            onAdFinished()
            return
        }

        if (AdSdk.isVip) {
            AdLog.d("CJAdSdk.AdLoad", "load interstitial ad , isVip true , skip load ad.}")
            onAdFinished()
            return
        }

        if (!AdSdk.showAd()) {
            AdLog.d("CJAdSdk.AdLoad", "in black mode, start to load local InterstitialAd")
            startLocalInterstitialAd(activity, onAdLoaded, onAdShow, onAdFinished)
            return
        }

        // loadAndRenderAd looks in adPool for an InterstitialAd first, so an ad preloaded after an
        // earlier splash or interstitial is shown without a network load.
        val adLoader = InterstitialAdLoader(false)
        val adRender: AdRenderer<InterstitialAd, AdRenderCallback> = InterstitialAdRenderer(activity)
        val renderCallback = object : AdRenderCallback {
            override fun onAdShow(ad: Ad, viewWidth: Int, viewHeight: Int) {
                // Showing one interstitial preloads the next, which keeps the pool stocked for the
                // following call.
                preloadInterstitialAd(activity)
                onAdShow()
            }

            override fun onAdClosed(ad: Ad) {
                onAdFinished()
            }
        }

        loadAndRenderAd(activity, adLoader, adRender, renderCallback, onAdLoaded, onAdLoadFailed = {
            startLocalInterstitialAd(activity, onAdLoaded, onAdFinished = onAdFinished)
        })
    }

    /**
     * 展示激励广告，展示逻辑：
     * 1. 若广告池中有可用广告则直接展示，否则去请求广告；
     *
     * @param activity 当前页面
     * @param onAdShow 广告展示回调
     * @param onReward 广告完播回调
     * @param onInvalid 广告无效回调
     */
    fun startRewardAd(
        activity: Activity,
        onAdShow: () -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdShow return.")
        },
        onReward: () -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdReward return.")
        },
        onInvalid: (code: Int) -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdInvalid return.")
        }
    ) {
        // The reward flow reports through different callbacks. No init gives onInvalid(0). A VIP
        // user gets onReward directly, so the reward is granted without any ad.
        if (!AdSdk.isSdkInit()) {
            AdLog.d("CJAdSdk.AdLoad", "Sdk is not init, just return. ")
            onInvalid(0)
            return
        }

        if (AdSdk.isVip) {
            AdLog.d("CJAdSdk.AdLoad", "load reward ad , isVip true , skip load ad.}")
            onReward()
            return
        }

        if (!AdSdk.showAd()) {
            AdLog.d("CJAdSdk.AdLoad", "Ad will not load, isVip ${AdSdk.isVip}, isBlack ${AdSdk.isBlack()}")
            startLocalRewardAd(activity, onReward, onInvalid)
            return
        }

        val adLoader = RewardAdLoader()
        val adRender: AdRenderer<RewardAd, RewardAdRenderCallback> = RewardAdRenderer(activity)
        // The show lambda also preloads an interstitial, as the splash and interstitial flows do
        // after showing.
        val renderCallback = UiThreadRewardAdRenderCallback(activity, {
            onAdShow()
            // 预加载下一个插屏广告
            preloadInterstitialAd(activity)
        }, onReward, onInvalid)

        // Callers get no load hook here. A failed server load falls back to a local reward ad with
        // the same onReward and onInvalid.
        loadAndRenderAd(activity, adLoader, adRender, renderCallback, onAdLoaded = {}, onAdLoadFailed = {
            startLocalRewardAd(activity, onReward, onInvalid)
        })
    }

    /**
     * 展示本地激励广告，展示逻辑：
     * 1. 若广告池中有可用广告则直接展示，否则去请求广告；
     *
     * @param activity 当前页面
     * @param onReward 广告完播回调
     * @param onInvalid 广告无效回调
     */
    private fun startLocalRewardAd(
        activity: Activity,
        onReward: () -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdReward return.")
        },
        onInvalid: (code: Int) -> Unit = {
            AdLog.d("CJAdSdk.AdLoad", "onAdInvalid return.")
        }
    ) {
        // No gates of its own. It is reached from black mode and from a failed server reward load.
        val adLoader = LocalRewardAdLoader()
        val adRender: AdRenderer<LocalRewardAd, RewardAdRenderCallback> = LocalRewardAdRenderer(activity)
        val renderCallback = LocalRewardAdRenderCallback(onReward, onInvalid)

        // If the local reward ad also fails, the user sees a toast and the caller gets the load's
        // code through onInvalid (200, a loop-play skip, counts as rewarded).
        loadAndRenderAd(activity, adLoader, adRender, renderCallback, onAdLoaded = {}, onAdLoadFailed = {
            toast(activity, "loadAd: error")
            renderCallback.onInvalid(it)
        })
    }

    /**
     * 先从广告池中取可复用的广告直接渲染，否则异步加载后渲染；加载失败走 [onAdLoadFailed] 回调
     */
    private inline fun <reified AD : Ad, RenderCallback : AdRenderCallback> loadAndRenderAd(
        activity: Activity,
        adLoader: AdLoader,
        renderer: AdRenderer<AD, RenderCallback>,
        renderCallback: RenderCallback,
        crossinline onAdLoaded: (AD) -> Unit,
        crossinline onAdLoadFailed: (Int) -> Unit
    ) {
        // Because AD is reified and the function is inline, the is-check tests the real runtime
        // type. Example: with a pool of [interstitial A, interstitial B], an InterstitialAd
        // request takes B and leaves A. Subtypes of AD also match.
        val adFromPool = adPool.findLast { it is AD }
        if (adFromPool != null) {
            AdLog.d("CJAdSdk.AdLoad", "load ad success from adPool. ")
            // In both paths onAdLoaded runs before render, so the caller learns of the ad before
            // any show callback.
            onAdLoaded(adFromPool as AD)
            renderer.render(adFromPool, renderCallback)
            // Removal after rendering keeps the same pooled ad from being handed to a second flow.
            adPool.remove(adFromPool)
            return
        }
        AdLog.d("CJAdSdk.AdLoad", "start to load ad . ")
        // A pool miss loads asynchronously, and this method returns at once. Only the error code
        // reaches onAdLoadFailed; the message is only logged.
        appScope.launch {
            when (val state = adLoader.load(activity)) {
                is AdLoadState.Error -> {
                    AdLog.d("CJAdSdk.AdLoad", "onAdFailed:code:${state.code},message:${state.message}")
                    onAdLoadFailed(state.code)
                }

                is AdLoadState.Success -> {
                    // With a reified AD this cast is checked at runtime, so the loader passed in
                    // must produce an ad of the renderer's type.
                    val ad = state.ad as AD
                    onAdLoaded(ad)
                    renderer.render(ad, renderCallback)
                }
            }
        }
    }
}
