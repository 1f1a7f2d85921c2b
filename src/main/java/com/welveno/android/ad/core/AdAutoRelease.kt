package com.welveno.android.ad.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.welveno.android.ad.utils.AdLog
import com.welveno.android.ad.utils.DisplayHelper
import java.util.HashMap

/**
 * SDK 内部实现类，用于管理广告实例的自动释放。
 *
 * 该类负责监听宿主 Activity 的生命周期事件，在满足 [willReleaseAd] 条件时，自动释放相关广告实例的资源。
 *
 * @property host 宿主 Activity 实例。
 */
class AdAutoRelease(
    @JvmField val host: Activity,
    @JvmField val onRelease: (Activity) -> Unit
) : Application.ActivityLifecycleCallbacks {
    @JvmField
    val adCache: HashMap<String, Ad> = HashMap()

    companion object {
        private const val AD_LIFECYCLE_TAG = "CJAdSdk.AdAutoRelease"
    }

    init {
        // Registration on the Application starts as soon as the object is built and lasts until
        // release() unregisters it.
        host.application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * 添加广告实例，便于在宿主生命周期回调中自动释放广告。
     *
     * @param ad 广告实例（遵循 [Ad]）。
     */
    fun addAd(ad: Ad) {
        AdLog.d(AD_LIFECYCLE_TAG, "add ad ${ad.requestId} to adCache , host ${host.javaClass.name}")

        // A second ad with the same requestId replaces the earlier one in the cache, and the
        // replaced ad is not destroyed here.
        adCache[ad.requestId] = ad
    }

    /**
     * 移除特定广告实例。
     *
     * 移除后不再受到宿主生命周期影响，需自行管理广告实例的生命周期。
     *
     * @param ad 要移除的广告实例。
     */
    fun removeAd(ad: Ad) {
        AdLog.d(AD_LIFECYCLE_TAG, "remove ad ${ad.requestId} , host ${host.javaClass.name}")
        adCache.remove(ad.requestId)
    }

    /**
     * 释放所有缓存的广告实例。
     *
     * 将广告布局从父容器移除并销毁广告，随后注销生命周期回调并通知 onRelease。
     */
    fun release() {
        // Each ad's view is detached from its parent before destroy(), so no destroyed view stays
        // in the layout.
        adCache.values.forEach { ad ->
            ad.getAdView()?.let { DisplayHelper.removeFromParent(it) }
            AdLog.d(AD_LIFECYCLE_TAG, "release ad ${ad.requestId} , host ${host.javaClass.name}")
            ad.destroy()
        }
        // The cache is emptied before the callbacks are unregistered, so a later release() call
        // finds nothing to destroy.
        adCache.clear()
        AdLog.d(
            AD_LIFECYCLE_TAG,
            "all ad released, unregisterActivityLifecycleCallbacks."
        )
        // Unregistering stops later lifecycle events from calling release() again for this host.
        host.application.unregisterActivityLifecycleCallbacks(this)
        // onRelease runs last, after every ad is destroyed and the callbacks are removed.
        onRelease(host)
    }

    /**
     * 当 Activity 启动时调用。满足条件时释放广告实例。
     *
     * @param activity 当前 Activity 实例。
     */
    override fun onActivityStarted(activity: Activity) {
        if (willReleaseAd(activity)) {
            AdLog.d(
                AD_LIFECYCLE_TAG,
                "${activity.javaClass.name} onActivityStarted called, start to release ad."
            )
            release()
        }
    }

    /**
     * 判断是否需要释放广告实例：仅当为宿主 Activity 且 [AdSdk.isVip] 为 true 时释放。
     *
     * @param activity 当前 Activity 实例。
     * @return 如果需要释放广告实例，返回 true，否则返回 false。
     */
    fun willReleaseAd(activity: Activity): Boolean {
        // Events from any other Activity are ignored. While AdSdk.isVip is false, ads are released
        // only when the host is destroyed.
        return activity == host && AdSdk.isVip
    }

    /**
     * 当 Activity 保存状态时调用。满足条件时释放广告实例。
     *
     * @param activity 当前 Activity 实例。
     * @param outState 保存的状态 Bundle。
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // Releasing here as well as in onActivityDestroyed frees the ads even if the destroy event
        // never arrives after the state is saved.
        if (willReleaseAd(activity)) {
            AdLog.d(
                AD_LIFECYCLE_TAG,
                "${activity.javaClass.name} onActivitySaveInstanceState called, start to release ad."
            )
            release()
        }
    }

    /**
     * 当 Activity 销毁时调用。满足条件时释放广告实例。
     *
     * @param activity 当前 Activity 实例。
     */
    override fun onActivityDestroyed(activity: Activity) {
        // A destroyed host releases its ads whether or not the user is VIP.
        if (activity == host) {
            AdLog.d(
                AD_LIFECYCLE_TAG,
                "${activity.javaClass.name} onActivityDestroyed called, start to release ad."
            )
            release()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
