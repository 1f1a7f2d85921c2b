/*
 * Shows a splash screen that runs a chain of splash ads, one after another, before handing off to
 * a main screen that a subclass supplies. onCreate builds the view from the SDK config and starts
 * a progress animation. collectFlow then watches the view model's ad-init state: a privacy block
 * asks the subclass for a dialog, success starts loadSplashAd, and an error skips straight on.
 * loadSplashAd re-enters itself from each ad's finish callback, bumping the view model's counter
 * until splashAdCount ads have run. onSplashAdFinished then closes the ad manager, starts the main
 * intent (plus a shortcut target when one resolves to an exported activity) and finishes.
 */
package com.welveno.android.ad.core.splash

import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.welveno.android.ad.core.Ad
import com.welveno.android.ad.core.AdLoaders
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.core.PrivacyDialogBlockChain
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.ad.utils.AdLog
import com.welveno.android.ad.utils.StatusBarHelper
import com.welveno.android.ad.utils.UmengHelper

import java.lang.ref.WeakReference

import kotlin.system.exitProcess

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

abstract class SplashAdLauncherActivity : FragmentActivity(), IColdSplash {

    /**
     * Assigned in onCreate before collectFlow runs, so the ad callbacks can rely on it.
     */
    private lateinit var splashAdView: SplashAdView
    /**
     * The ad counter lives here rather than in the activity, so it survives a configuration
     * change.
     */
    val splashAdViewModel: SplashAdViewModel by viewModels()

    /**
     * Held weakly so this activity does not keep the ad alive. It is set when an ad loads and
     * cleared when that ad finishes or the activity is destroyed.
     */
    private var splashAdRef = WeakReference<Ad>(null)

    /**
     *一个启动页默认显示多少个广告图，建议用户继承重写
     */
    open val splashAdCount: Int
        get() = 1

    /**
     * The implementation must call the chain: onAccept stores the privacy consent and then runs
     * afterCall, while onDenied kills the whole process.
     */
    abstract fun showPrivacyDialog(chain: PrivacyDialogBlockChain, strictMode: Boolean)

    abstract val mainIntent: Intent

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarHelper.translucent(this)
        super.onCreate(savedInstanceState)

        // An empty callback consumes every back press, so back does nothing while the splash is
        // up.
        onBackPressedDispatcher.addCallback {
            // 开屏期间屏蔽返回键
        }

        splashAdView = AdSdk.adConfig.splashAdView
        setContentView(splashAdView.createContentView(this))
        // Keeps running until the last ad is shown, which cancels it.
        splashAdView.startProgressAnimation()

        collectFlow()
    }

    /**
     * 收集ViewModel的数据流
     */
    private fun collectFlow() {
        lifecycleScope.launch {
            // Collection runs while the activity is at least CREATED, so it stops once the
            // activity is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {

                launch {
                    splashAdViewModel.adInitState.collectLatest { adInitState ->
                        if (adInitState is AdSdk.AdInitState.BlockedByPrivacyDialog) {

                            showPrivacyDialog(
                                object : PrivacyDialogBlockChain {
                                    override fun onAccept(afterCall: () -> Unit) {
                                        AdLocalCache.isPrivacyAgree = true
                                        afterCall()
                                    }

                                    override fun onDenied() {
                                        exitProcess(0)
                                    }
                                },
                                strictMode = AdSdk.adConfig.channelInfoProvider.channel == "003",
                            )
                        } else if (adInitState is AdSdk.AdInitState.Success) {
                            UmengHelper.onEvent(this@SplashAdLauncherActivity, "launch_splash")
                            loadSplashAd()
                        } else if (adInitState is AdSdk.AdInitState.Error) {
                            // Without the ad SDK there is no splash to show: go on to the main screen.
                            onSplashAdFinished()
                        }
                    }
                }
            }
        }
    }

    fun isLastSplashAd(): Boolean {
        // The counter is zero-based. With splashAdCount 2, the ad shown while the counter is 1 is
        // the last one.
        return splashAdViewModel.currentSplashAdCount == splashAdCount - 1
    }

    fun loadSplashAd() {

        AdLog.d("CJAdSdk.AdLoad.Splash", "loadSplashAd for count ${splashAdViewModel.currentSplashAdCount}， total ${splashAdCount}")

        // The >= check also ends the chain at once when splashAdCount is 0 or less, so no ad is
        // ever requested.
        if (splashAdViewModel.currentSplashAdCount >= splashAdCount) {
            // 加载完了所有的开屏广告，跳转到主页面
            onSplashAdFinished()
            return
        }

        // Takes three callbacks, in the order loaded, shown and finished. Only the finished
        // callback advances the chain.
        AdLoaders.startSplashAd(
            this, splashAdView.findSplashContainer(), true,
            { ad ->
                AdLog.d("CJAdSdk.AdLoad.Splash", "splash ad loaded ")
                splashAdRef = WeakReference(ad)
                AdSdk.splashAdManager.updateSplashAdState(SplashAdState.LoadSuccess(ad))
            },
            {
                AdSdk.splashAdManager.updateSplashAdState(SplashAdState.Shown)
                AdLocalCache.splashAdShowTime = System.currentTimeMillis()
                AdLog.d("CJAdSdk.AdLoad.Splash", "splash ad showed.")

                // Only on the last ad: an interstitial is preloaded and the progress bar stops.
                if (isLastSplashAd()) {
                    AdLoaders.preloadInterstitialAd(this)
                    splashAdView.cancelProgressAnimation()
                }
            },
            {
                AdLog.d("CJAdSdk.AdLoad.Splash", "splash ad finished.")
                splashAdRef.clear()
                // The counter is incremented before the recursive call, so that call either loads
                // the next ad or finishes.
                splashAdViewModel.currentSplashAdCount++
                loadSplashAd()
            },
        )


    }

    fun onSplashAdFinished() {
        AdSdk.splashAdManager.close()

        launchMain()
        finish()
        // API 34 and later use the newer transition call, and older versions use the deprecated
        // one. Both give a fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_CLOSE,
                android.R.anim.fade_in, android.R.anim.fade_out
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out
            )
        }
    }

    fun launchMain() {
        val mainIntent = this.mainIntent

        // These extras come from the intent that launched this splash.
        val shortcutAction = intent.getStringExtra("com.welveno.android.shortcut.SHORTCUT_EXTRA_ACTION")
        val shortcutPackageName = intent.getStringExtra("com.welveno.android.shortcut.SHORTCUT_EXTRA_PACKAGE_NAME")
        val shortcutClassName = intent.getStringExtra("com.welveno.android.shortcut.SHORTCUT_EXTRA_CLASS_NAME")

        // The extras come from whoever started this exported activity, so the shortcut is followed
        // only to an activity that any app may start itself.
        val shortcutIntent: Intent? = shortcutAction?.let {
            // If resolveActivityInfo finds no match, or finds one that is not exported, the
            // shortcut is dropped and only the main screen opens.
            Intent().apply {
                action = it
                // A component is set only when both the package and the class are present.
                // Otherwise the intent resolves by its action alone.
                if (shortcutPackageName != null && shortcutClassName != null) {
                    component = ComponentName(shortcutPackageName, shortcutClassName)
                }
            }
        }?.takeIf { it.resolveActivityInfo(packageManager, 0)?.exported == true }

        if (shortcutIntent == null) {
            startActivity(mainIntent)
        } else {
            // The main intent goes first, so it sits beneath the shortcut target and back from the
            // shortcut returns to it.
            startActivities(arrayOf(mainIntent, shortcutIntent))
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        AdSdk.splashAdManager.close()

        // Destroys any ad that is still referenced when the activity goes away.
        val ad = splashAdRef.get()
        ad?.destroy()
        splashAdRef.clear()
    }
}
