/*
 * Tests the page editor ImageProcessActivity: rotating and deleting a page, adding a page from the
 * camera and cropping one, and which page a rotation hits after the screen is stopped and
 * restarted. Pages come from ScanSteps.photos, or from shots finished by ScanSteps.photoTaken. The
 * pager label tv_pager reads shown/total and tells when the editor has listed them. Image sizes
 * are read back with ImageIO, polled inside ScanSteps.until because the files are rewritten off
 * the main thread.
 */
package com.welveno.android.word.scan

import android.widget.TextView
import com.welveno.android.word.R
import com.welveno.android.word.ui.file.ImageProcessActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class EditPagesTest {

    @Test
    fun rotateTurnsThePageAndDeleteRemovesIt() {
        // Both photos are 40 wide and 60 high, going by the sizes asserted after rotation and
        // cropping.
        val (first, second) = ScanSteps.photos(RuntimeEnvironment.getApplication())
        val edit = Robolectric.buildActivity(ImageProcessActivity::class.java).setup().get()
        val label = edit.findViewById<TextView>(R.id.tv_pager)
        // 1/2 means both pages are listed and the first is shown.
        ScanSteps.until { label.text == "1/2" }

        ScanSteps.tap(edit.findViewById(R.id.tv_rotate))
        // the rotated page is written on another thread: a read may meet it half written
        ScanSteps.until { runCatching { ImageIO.read(first)?.width }.getOrNull() == 60 }
        // The 40×60 page turned a quarter becomes 60×40: the width check waits, and the height
        // confirms.
        assertEquals(40, ImageIO.read(first).height)

        ScanSteps.tap(edit.findViewById(R.id.tv_delete))
        // Delete asks for confirmation; tv_confirm in the latest dialog accepts it.
        ScanSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm))
        ScanSteps.until { label.text == "1/1" }
        // the page shown, the first, went; the second stays
        assertFalse(first.exists())
        assertTrue(second.exists())
    }

    @Test
    fun addMoreReturnsToTheCameraAndCropCutsThePage() {
        val (camera, capture) = ScanSteps.camera()
        fun shoot() = ScanSteps.photoTaken(capture)
        // Waits for the intent the camera started, then builds the editor from it, which also
        // takes the intent off the queue.
        fun edit(): ImageProcessActivity {
            ScanSteps.until { shadowOf(camera).peekNextStartedActivity() != null }
            return Robolectric.buildActivity(ImageProcessActivity::class.java, shadowOf(camera).nextStartedActivity).setup().get()
        }
        shoot()
        val first = edit()
        ScanSteps.until { first.findViewById<TextView>(R.id.tv_pager).text == "1/1" }

        // tv_camera returns to the capture screen, whose tray already counts the first page as 1.
        ScanSteps.tap(first.findViewById(R.id.tv_camera))
        val tray = capture.binding.bottomMenu.bottomBinding
        ScanSteps.until { tray.tvNum.text == "1" }
        shoot()
        ScanSteps.until { tray.tvNum.text == "2" }
        // tvComplete hands both pages to a new editor, checked by its 1/2 label.
        ScanSteps.tap(tray.tvComplete)
        val second = edit()
        ScanSteps.until { second.findViewById<TextView>(R.id.tv_pager).text == "1/2" }

        // Crop, then confirm, cuts the shown page to 32×48, which is 0.8 of 40×60 in each
        // direction; the second page keeps 40×60.
        ScanSteps.tap(second.findViewById(R.id.tv_clipper))
        ScanSteps.tap(second.findViewById(R.id.tv_confirm))
        ScanSteps.until { shadowOf(second).peekNextStartedActivity() != null }
        val folder = File(shadowOf(second).nextStartedActivity.getStringExtra("target_path")!!)
        val sizes = folder.listFiles()!!.map { ImageIO.read(it).run { width to height } }
        // The sizes are compared as a set because listFiles gives no fixed order.
        assertEquals(setOf(32 to 48, 40 to 60), sizes.toSet())
    }

    @Test
    fun afterLeavingAndReturningTheShownPageIsTheOneRotated() {
        val (first, second) = ScanSteps.photos(RuntimeEnvironment.getApplication())
        val screen = Robolectric.buildActivity(ImageProcessActivity::class.java).setup()
        val label = screen.get().findViewById<TextView>(R.id.tv_pager)
        ScanSteps.until { label.text == "1/2" }
        // The right arrow moves the editor to the second page: 2/2.
        ScanSteps.tap(screen.get().findViewById(R.id.iv_arrow_right))
        // the user leaves the app and comes back: the pages are listed again
        screen.pause().stop().restart().start().resume()
        ScanSteps.until { label.text == "2/2" }

        ScanSteps.tap(screen.get().findViewById(R.id.tv_rotate))
        ScanSteps.until { runCatching { ImageIO.read(second)?.width }.getOrNull() == 60 }
        // Only the second page turned; the first keeps width 40.
        assertEquals(40, ImageIO.read(first).width)
    }
}
