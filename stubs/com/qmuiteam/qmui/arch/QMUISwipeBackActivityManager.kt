/*
 * Stand-in for QMUISwipeBackActivityManager of QMUI's arch module (com.qmuiteam:arch), which is
 * not served here. init keeps the stack of the app's living activities, the one a swipe-back
 * reveals lying under the top. Only the members the app calls are here.
 */
package com.qmuiteam.qmui.arch

import android.app.Activity
import android.app.Application
import android.os.Bundle

class QMUISwipeBackActivityManager private constructor() : Application.ActivityLifecycleCallbacks {

    /**
     * Only recorded here; QMUI's manager also gives the activity under the top.
     */
    private val activityStack = ArrayList<Activity>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityStack.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityStack.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private var instance: QMUISwipeBackActivityManager? = null

        @JvmStatic
        fun init(application: Application) {
            if (instance == null) {
                instance = QMUISwipeBackActivityManager().also {
                    application.registerActivityLifecycleCallbacks(it)
                }
            }
        }
    }
}
