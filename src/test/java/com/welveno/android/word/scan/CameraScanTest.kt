/*
 * Covers the capture screen: a shot in single mode, a shot in multi mode, and the strip of mode
 * tabs. ScanSteps.camera supplies the camera activity and its CaptureFragment. shoot taps the
 * shutter, then lets ScanSteps.photoTaken finish the capture for that fragment. In single mode a
 * shot must open ImageProcessActivity with one file saved; in multi mode shots collect in the tray
 * and start nothing. The second test sends a synthetic leftward swipe across the tabs and checks
 * which tab ends up chosen and coloured.
 */
package com.welveno.android.word.scan

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import com.welveno.android.word.R
import com.welveno.android.word.extensions.getCameraImagePath
import com.welveno.android.word.ui.camera.CaptureFragment
import com.welveno.android.word.ui.file.ImageProcessActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CameraScanTest {

    private fun CaptureFragment.shoot() {
        ScanSteps.tap(binding.bottomMenu.bottomBinding.btnShutter)
        ScanSteps.photoTaken(this)
    }

    @Test
    fun singleShotOpensImageProcessingAndMultiShotsGoToTheTray() {
        val (camera, capture) = ScanSteps.camera()
        val folder = File(camera.getCameraImagePath())

        capture.shoot()
        // peek leaves the intent queued, so the next line can still read it with
        // nextStartedActivity.
        ScanSteps.until { shadowOf(camera).peekNextStartedActivity() != null }
        assertEquals(ImageProcessActivity::class.java.name, shadowOf(camera).nextStartedActivity.component?.className)
        // One file in the camera image folder after one shot.
        assertEquals(1, folder.listFiles()!!.size)

        ScanSteps.tap(capture.binding.tvModeMultiple)
        capture.shoot()
        val tray = capture.binding.bottomMenu.bottomBinding
        // Only one shot was taken in multi mode, so the tray's 2 also counts the page kept from
        // the single shot before it.
        ScanSteps.until { tray.tvNum.text == "2" }
        assertEquals(android.view.View.VISIBLE, tray.clPreview.visibility)
        // Null here means the multi-mode shot started no activity.
        assertEquals(null, shadowOf(camera).nextStartedActivity)
    }

    @Test
    fun theModeTabsHighlightTheChosenOneAndASwipeStopsAtScan() {
        val (camera, capture) = ScanSteps.camera()
        val tabs = capture.binding.tabView
        // A tab counts as highlighted when its title text uses the primaryColor resource.
        fun highlighted(tab: com.welveno.android.word.views.TabView) =
            tab.binding.tabTitle.currentTextColor == ContextCompat.getColor(camera, R.color.primaryColor)
        fun settled() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the strip's 200 ms slide

        ScanSteps.tap(tabs.binding.tabScan)
        // a swipe left on the last tab leaves it chosen
        val group = tabs.binding.tabGroup
        // All four events share this down time; each later event is 16 ms further on.
        val start = SystemClock.uptimeMillis()
        val y = group.height / 2f
        // The finger moves from x=600 to x=150 along the group's vertical middle, a 450-pixel drag
        // to the left.
        listOf(MotionEvent.ACTION_DOWN to 600f, MotionEvent.ACTION_MOVE to 450f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_UP to 150f)
            .forEachIndexed { i, (action, x) -> group.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 16L, action, x, y, 0)) }
        settled()
        // Index 2 is the scan tab, which was tapped before the swipe and must still be chosen.
        assertEquals(2, tabs.tab)
        assertEquals(true, highlighted(tabs.binding.tabScan))

        ScanSteps.tap(tabs.binding.tabFont)
        // The order is word, font, scan: only the tapped font tab may carry the highlight colour.
        assertEquals(listOf(false, true, false), listOf(tabs.binding.tabWord, tabs.binding.tabFont, tabs.binding.tabScan).map(::highlighted))
    }
}
