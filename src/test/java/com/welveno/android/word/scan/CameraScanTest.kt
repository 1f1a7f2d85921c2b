package com.welveno.android.word.scan

import com.welveno.android.word.extensions.getCameraImagePath
import com.welveno.android.word.ui.camera.CaptureFragment
import com.welveno.android.word.ui.file.ImageProcessActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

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
        ScanSteps.until { shadowOf(camera).peekNextStartedActivity() != null }
        assertEquals(ImageProcessActivity::class.java.name, shadowOf(camera).nextStartedActivity.component?.className)
        assertEquals(1, folder.listFiles()!!.size)

        ScanSteps.tap(capture.binding.tvModeMultiple)
        capture.shoot()
        val tray = capture.binding.bottomMenu.bottomBinding
        ScanSteps.until { tray.tvNum.text == "2" }
        assertEquals(android.view.View.VISIBLE, tray.clPreview.visibility)
        assertEquals(null, shadowOf(camera).nextStartedActivity)
    }
}
