package com.welveno.android.word.ui

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.core.VipDialogBlockChain
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.word.R
import com.welveno.android.word.mine.phoneLogin
import com.welveno.android.word.mine.tap
import com.welveno.android.word.mine.token
import com.welveno.android.word.mine.waitFor
import com.welveno.android.word.ui.adapter.ViewPagerFragmentAdapter
import com.welveno.android.word.ui.fragment.TabFileFragment
import com.welveno.android.word.ui.fragment.TabMineFragment
import com.welveno.android.word.ui.fragment.WhxmjyHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.host.Host
import java.time.Duration

/** J4: MainActivity after the launch (privacy accepted); the free-claim dialog of the VIP chain. It pauses and
 * resumes MainActivity, which the process lifecycle takes for a return from the background (hot splash), so it
 * runs in a JVM of its own with the other launch classes. */
@RunWith(RobolectricTestRunner::class)
class LaunchTestMainShell {

    /** The interstitial covering the content (feed ads in the pages carry the same tag). */
    private fun MainActivity.ads() = findViewById<ViewGroup>(android.R.id.content).let { content ->
        (0 until content.childCount).map { content.getChildAt(it) }.lastOrNull { it.tag == "ad_placeholder" }
    }

    /** Closes the interstitials shown until none comes for a while; returns how many were shown. */
    private fun MainActivity.closeAds(): Int {
        var shown = 0
        // Each pass waits a short while for an interstitial. The loop ends at the first pass where
        // none shows.
        while (waitFor(2) { ads() != null }) {
            // lastOrNull picks the topmost panel.
            ads()!!.findViewWithTag<View>("ad_close").performClick()
            shown++
        }
        return shown
    }

    /** A tap on tab [index] (QMUI tab views take taps as touch gestures). */
    private fun MainActivity.clickTab(index: Int) {
        // The tab views are the children of the segment's first child.
        val tab = (binding.tabSegment.getChildAt(0) as ViewGroup).getChildAt(index)
        // The 500 ms wait gets past the click throttle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // DOWN then UP, at the same time and the same point inside the tab, makes one tap.
            tab.dispatchTouchEvent(MotionEvent.obtain(time, time, it, 1f, 1f, 0))
        }
    }

    @Test
    fun threePagesAndATabsFirstClickShowsOneInterstitial() {
        AdLocalCache.isPrivacyAgree = true
        // The ad SDK has to be initialised before MainActivity starts, or no interstitial shows.
        assertTrue(waitFor { AdSdk.isSdkInit() })
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(2, activity.closeAds()) // the simple main flow's two interstitials
        val pages = (activity.binding.viewPager.adapter as ViewPagerFragmentAdapter).fragList
        // All three pages must already be added at start, not added on first view.
        assertTrue(pages.all { it.isAdded })
        assertEquals(
            listOf(WhxmjyHomeFragment::class, TabFileFragment::class, TabMineFragment::class),
            pages.map { it::class }
        )
        val tabs = activity.binding.tabSegment
        assertEquals(
            listOf(R.string.main_tab_1, R.string.main_tab_3, R.string.main_tab_4).map(activity::getString),
            (0 until tabs.tabCount).map { tabs.getTab(it).text.toString() }
        )
        // Files, files again, home, files again: an interstitial on each tab's first click only.
        assertEquals(listOf(1, 0, 1, 0), listOf(1, 1, 0, 1).map { activity.clickTab(it); activity.closeAds() })
        // The last click left the files tab current.
        assertEquals(1, activity.binding.viewPager.currentItem)
    }

    @Test
    fun freeClaimDialogWhileIsGiveIsZeroAndAssetsRefreshOnResume() {
        assertTrue(waitFor(60) { token() != null }) // a cold JVM takes a while for the guest login
        phoneLogin() // a new account: is_give 0
        AdLocalCache.isPrivacyAgree = true
        // The server's threads append to received, so it is read under the server's lock.
        fun assetCalls() = Host.appServer.let { synchronized(it) { it.received.count { c -> c.first == "/customer/asset" } } }
        // This baseline is taken before MainActivity starts, so only its own calls count.
        val before = assetCalls()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Starting MainActivity must fetch the assets.
        assertTrue(waitFor { assetCalls() > before })
        activity.closeAds()
        var denied = false
        // onAccept does nothing here, so only a denial is recorded.
        activity.showVipDialog(object : VipDialogBlockChain {
            override fun onAccept(afterCall: (adCount: Int) -> Unit, exitFlow: Boolean) = Unit
            override fun onDenied() { denied = true }
        })
        // With is_give at 0, the dialog shows the claim button.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).isShown)
        // Closing the dialog without claiming counts as a denial.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_close))
        assertTrue(denied)
        val refreshed = assetCalls()
        // A pause and resume must fetch the assets again.
        controller.pause().resume()
        assertTrue(waitFor { assetCalls() > refreshed })
        controller.pause().stop().destroy()
    }
}
