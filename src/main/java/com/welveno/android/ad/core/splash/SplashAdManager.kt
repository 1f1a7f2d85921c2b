/*
 * Tracks the most recent started or resumed activity and, each time the process comes to the
 * foreground, decides whether a splash ad should start. For this to run, the manager must be
 * registered for activity callbacks and bound to the process lifecycle. Its private state flow
 * moves through the SplashAdState values: a new IColdSplash activity resets it to Idle, a load
 * sets Loading, and close or a refused start sets Closed. For a start from the background it opens
 * HotSplashAdLauncherActivity; for a cold start it only marks the state Loading.
 */
package com.welveno.android.ad.core.splash

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

import androidx.annotation.RestrictTo
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.ad.utils.AdLog

import java.lang.ref.WeakReference

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * 跟踪当前 Activity，并在应用回到前台时触发开屏广告加载
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class SplashAdManager : Application.ActivityLifecycleCallbacks,
    DefaultLifecycleObserver {

    /**
     * Held weakly so the manager never keeps a finished activity alive. It starts empty, so a
     * start before any activity has started closes the state.
     */
    private var currentActivityRef: WeakReference<Activity?> = WeakReference(null)

    /**
     * Resolved lazily from the process lifecycle owner, so coroutines launched here follow the
     * process rather than any single activity.
     */
    private val appScope: LifecycleCoroutineScope by lazy { ProcessLifecycleOwner.get().lifecycleScope }

    /**
     * 开屏广告加载状态 Flow
     */
    private val _splashAdStateFlow = MutableStateFlow<SplashAdState>(SplashAdState.Idle)

    /**
     * 更新开屏广告状态
     *
     * @param newState SplashAd 新状态
     */
    fun updateSplashAdState(newState: SplashAdState) {
        // The flow keeps only the latest value, and setting an equal value again changes nothing.
        _splashAdStateFlow.value = newState
    }

    fun registerActivityCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun getTopActivity(): Activity? = currentActivityRef.get()

    /**
     * Needed so that onStart below is called when the process moves to the foreground.
     */
    fun bindToLifecycle() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // A new cold-splash activity resets the state, so a Loading or Shown value left over from
        // earlier cannot block the next start.
        if (activity is IColdSplash) {
            AdLog.d("CJAdSdk.AdLoad.Splash", "code splash launch, set splashAdState to Idle")
            updateSplashAdState(SplashAdState.Idle)
        }
        AdLog.d("CJAdSdk.AdLoad.Splash", "onActivityCreated ${activity.javaClass.name}")
    }

    override fun onActivityStarted(activity: Activity) {
        // Both started and resumed update the reference, so it points at whichever activity most
        // recently reached either step.
        currentActivityRef = WeakReference(activity)
        AdLog.d("CJAdSdk.AdLoad.Splash", "onActivityStarted ${activity.javaClass.name}")
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivityRef = WeakReference(activity)
        AdLog.d("CJAdSdk.AdLoad.Splash", "onActivityResumed ${activity.javaClass.name}")
    }

    override fun onActivityPaused(activity: Activity) {
        AdLog.d("CJAdSdk.AdLoad.Splash", "onActivityPaused ${activity.javaClass.name}")
    }

    override fun onActivityStopped(activity: Activity) {
        AdLog.d("CJAdSdk.AdLoad.Splash", "onActivityStopped ${activity.javaClass.name}")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        AdLog.d("CJAdSdk.AdLoad.Splash", "onActivitySaveInstanceState ${activity.javaClass.name}")
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only the tracked activity is cleared; an older one destroyed later leaves it in place.
        if (currentActivityRef.get() === activity) currentActivityRef.clear()
        AdLog.d("CJAdSdk.AdLoad.Splash", "onActivityDestroyed ${activity.javaClass.name}")
    }

    fun close() {
        _splashAdStateFlow.value = SplashAdState.Closed
    }


    /**
     * An IColdSplash activity may always show the ad; for any other activity the local cache
     * decides.
     */
    private fun canShowSplashAd(activity: Activity): Boolean {
        if (activity is IColdSplash) {
            return true
        }
        return AdLocalCache.canShowSplashAd()
    }


    /**
     * ProcessLifecycleOwner sends ON_START when the app's first activity starts, which includes
     * coming back from the background.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        AdLog.d("CJAdSdk.AdLoad.Splash", "app enter from background, onStart")
        startSplashAd()
    }


    private fun startSplashAd() {
        // A start is skipped while a load is running or an ad is on screen. Idle, LoadSuccess and
        // Closed all allow a new start.
        if (_splashAdStateFlow.value == SplashAdState.Loading) {
            AdLog.d("CJAdSdk.AdLoad.Splash", "Splash is loading , skip load.")
            return
        }
        if (_splashAdStateFlow.value == SplashAdState.Shown) {
            AdLog.d("CJAdSdk.AdLoad.Splash", "Splash is showing , skip load.")
            return
        }
        // The activity is read inside the coroutine. With no activity, or when the ad may not
        // show, the state becomes Closed so nothing is left waiting on Loading.
        appScope.launch {
            val activity = currentActivityRef.get()
            if (activity != null) {
                if (canShowSplashAd(activity)) {
                    loadSplashAd(activity)
                } else {
                    updateSplashAdState(SplashAdState.Closed)
                }
            } else {
                // 没有 activity
                updateSplashAdState(SplashAdState.Closed)
            }
        }
    }


    /**
     * A launch counts as cold when the tracked activity is an IColdSplash; with no tracked
     * activity the result is false.
     */
    private fun isColdLaunch(): Boolean {
        val activity = currentActivityRef.get()
        return activity != null && activity is IColdSplash
    }


    private fun loadSplashAd(activity: Activity) {
        updateSplashAdState(SplashAdState.Loading)
        val isColdLaunch = isColdLaunch()
        AdLog.d(
            "CJAdSdk.AdLoad.Splash",
            "SplashAdManager start to loadSplashAd , coldLaunch $isColdLaunch , from activity ${activity.javaClass.name}"
        )

        // The launch intent gets FLAG_ACTIVITY_NEW_TASK; in the cold case no activity is started
        // here.
        if (!isColdLaunch) {
            // 如果是从后台到前台，通过 activity 启动开屏页
            val intent = Intent(activity, HotSplashAdLauncherActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }
}
