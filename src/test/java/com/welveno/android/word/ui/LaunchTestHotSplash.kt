package com.welveno.android.word.ui

import android.os.Looper
import android.view.View
import com.welveno.android.ad.core.splash.HotSplashAdLauncherActivity
import com.welveno.android.ad.repository.localcache.AdLocalCache
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.host.waitFor
import java.time.Duration

/**
 * J3: the hot splash. The process lifecycle (ProcessLifecycleOwner) is one per process and follows
 * the first app's screens only, so this class runs in a JVM of its own (pom: execution `launch`).
 */
@RunWith(RobolectricTestRunner::class)
class LaunchTestHotSplash {

    @Test
    fun returningFromTheBackgroundShowsTheHotSplashThenAnInterstitial() {
        // Because privacy was already accepted, no dialog stands between the launch and the splash
        // ads.
        AdLocalCache.isPrivacyAgree = true // on an earlier launch
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val mainIntent = waitFor {
            launcher.get().window.decorView.findViewWithTag<View>("ad_close")?.performClick()
            shadowOf(launcher.get()).nextStartedActivity
        }
        // The launcher is taken down as if it had finished, which leaves MainActivity as the only
        // screen.
        launcher.pause().stop().destroy()
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup()
        // Home, a while in the background, then back.
        main.pause().stop()
        // The app stays one second in the background before it returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The return is what makes MainActivity start the hot splash.
        main.restart().resume()
        val hotIntent = waitFor {
            shadowOf(main.get()).nextStartedActivity
                ?.takeIf { it.component?.className == HotSplashAdLauncherActivity::class.java.name }
        }
        // Robolectric does not start the intent itself, so the screen is built from it here.
        val hot = Robolectric.buildActivity(HotSplashAdLauncherActivity::class.java, hotIntent).setup().get()
        val content = hot.findViewById<View>(android.R.id.content)
        waitFor { content.findViewWithTag<View>("ad_close") }.performClick()
        // The splash's panel goes with its close: the one that follows is the interstitial.
        waitFor { content.findViewWithTag<View>("ad_placeholder") }
    }
}
