/*
 * Shows the businessId as a floating label near the top end of each activity's content area,
 * driven by activity lifecycle callbacks. On resume it attaches the label if the cached id is
 * non-empty. On creation with an empty id, it collects the id flow and attaches the label once a
 * value arrives. attachBidView skips adding when a label already exists unless forced, and
 * removeBidView takes the label off. The one job field is shared by all activities, so any
 * activity's destroy cancels whichever job was stored last.
 */
package com.welveno.android.ad.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.welveno.android.ad.repository.localcache.AdConfigCache
import com.welveno.android.ad.utils.AdLog
import com.welveno.android.ad.utils.DisplayHelper

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 在页面右上角展示 businessId 浮层的管理类
 */
internal class BidFloatManager : Application.ActivityLifecycleCallbacks {

    /**
     * Holds the collection started by the latest onActivityCreated that saw an empty businessId; a
     * later one replaces the reference.
     */
    private var job: Job? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        //未初始化完成
        if (AdConfigCache.businessId.isEmpty()) {
            AdLog.d("CJAdSdk", "businessId is empty , start to observe flow.")
            // Runs in AdSdk.appScope rather than the activity, so it keeps collecting until
            // onActivityDestroyed cancels it.
            job = AdSdk.appScope.launch {
                // collectLatest drops an unfinished attach when a newer businessId arrives; an
                // empty value is ignored by attachBidView.
                AdConfigCache.businessIdFlow.collectLatest {
                    attachBidView(activity, it)
                }
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Called on every resume; the existence check in attachBidView keeps repeated resumes from
        // stacking labels.
        attachBidView(activity, AdConfigCache.businessId)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (job != null) {
            AdLog.d("CJAdSdk", "cancel businessId collect.")
            job?.cancel()
        }
    }

    companion object {
        internal fun attachBidView(
            activity: Activity,
            businessId: String,
            forceAdd: Boolean = false
        ) {
            // An empty id means configuration has not finished, so nothing is shown.
            if (businessId.isEmpty()) return
            val container = activity.window.decorView
                .findViewById<FrameLayout>(android.R.id.content)
            // The check finds the TextView id from the inflated layout; forceAdd true adds another
            // label even when one exists.
            if (container.findViewById<View>(R.id.id_bid_float_view) == null || forceAdd
            ) {
                val floatView =
                    LayoutInflater.from(activity).inflate(R.layout.layout_bid, null)
                floatView.findViewById<TextView>(R.id.id_bid_float_view)
                    .apply {
                        text = businessId
                    }

                //右上方添加一个展示点按钮
                val lp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // No vertical gravity is set, so FrameLayout places the label at the top end.
                lp.gravity = Gravity.END
                // The top margin equals the status bar height so the label sits below it; a height
                // of 0 or less falls back to 30dp.
                val stateHeight = DisplayHelper.getStatusBarHeight(activity).let {
                    if (it <= 0) {
                        DisplayHelper.dpToPx(30).toInt()
                    } else {
                        it
                    }
                }
                lp.setMargins(
                    lp.leftMargin,
                    stateHeight,
                    DisplayHelper.dpToPx(10).toInt(),
                    lp.bottomMargin
                )
                container.addView(floatView, lp)
            }
        }

        internal fun removeBidView(activity: Activity) {
            val container = activity.window.decorView
                .findViewById<FrameLayout>(android.R.id.content)
            // Returns quietly when no label is present.
            val floatView =
                container.findViewById<TextView>(R.id.id_bid_float_view) ?: return
            container.removeView(floatView)
        }
    }
}
