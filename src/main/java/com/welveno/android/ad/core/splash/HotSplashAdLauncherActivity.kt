/*
 * Full-screen activity that shows a splash ad on a warm launch. onCreate builds its layout from
 * the configured splashAdView, swallows back presses, starts a progress animation and asks
 * AdLoaders to load a splash ad into the view's container with isColdLaunch false. The load, show
 * and finish callbacks move the shared splash ad state through LoadSuccess and Shown and record
 * the show time. On finish they close the manager, finish this activity and start an interstitial
 * ad. onDestroy sets the state to Closed and destroys the ad.
 */
package com.welveno.android.ad.core.splash

import android.os.Bundle

import androidx.activity.addCallback
import androidx.fragment.app.FragmentActivity

import com.welveno.android.ad.core.Ad
import com.welveno.android.ad.core.AdLoaders
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.ad.utils.AdLog
import com.welveno.android.ad.utils.StatusBarHelper

import java.lang.ref.WeakReference

class HotSplashAdLauncherActivity : FragmentActivity() {

    private lateinit var splashAdView: SplashAdView
    /**
     * Held weakly so this activity does not keep the ad alive; it starts empty, so a destroy
     * before any load has nothing to release.
     */
    private var splashAdRef: WeakReference<Ad> = WeakReference(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarHelper.translucent(this)
        super.onCreate(savedInstanceState)

        // 初始化 { splashAdView , content view }
        splashAdView = AdSdk.adConfig.splashAdView
        val contentView = splashAdView.createContentView(this)
        setContentView(contentView)

        // 启动页不能返回事件
        onBackPressedDispatcher.addCallback {
            // do nothing
        }

        // 开始进度动画
        splashAdView.startProgressAnimation()

        AdLoaders.startSplashAd(
            activity = this,
            adContainer = splashAdView.findSplashContainer(),
            isColdLaunch = false,
            onAdLoaded = { ad ->
                splashAdRef = WeakReference(ad)
                // 更新状态
                AdSdk.splashAdManager.updateSplashAdState(SplashAdState.LoadSuccess(ad))
                AdLog.d("CJAdSdk.AdLoad.Splash", "hot splash ad onAdLoaded")
            },
            onAdShow = {
                AdLog.d("CJAdSdk.AdLoad.Splash", "hot splash ad onAdShow")
                // 更新状态
                AdSdk.splashAdManager.updateSplashAdState(SplashAdState.Shown)
                AdLocalCache.splashAdShowTime = System.currentTimeMillis()
                splashAdView.cancelProgressAnimation()
            },
            onAdFinished = {
                AdLog.d("CJAdSdk.AdLoad.Splash", "hot splash ad onAdFinished")
                AdSdk.splashAdManager.close()
                splashAdView.removeAllViewsInContainer()
                finish()
                AdLoaders.startInterstitialAd(this@HotSplashAdLauncherActivity)
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closed is set on every destroy, including after onAdFinished has already called close().
        AdSdk.splashAdManager.updateSplashAdState(SplashAdState.Closed)
        splashAdRef.get()?.destroy()
        splashAdRef.clear()
    }
}
