package com.welveno.android.word.scan

import android.graphics.Bitmap
import com.welveno.android.word.extensions.getCameraImagePath
import com.welveno.android.word.ui.camera.CameraActivity
import com.welveno.android.word.ui.camera.CaptureFragment
import com.welveno.android.word.ui.file.ImageProcessActivity
import com.welveno.android.word.utils.getPermission332
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CameraScanTest {

    /** The shutter's one step CameraX takes on a device: CameraManager hands the photo and the camera image folder over. */
    private fun CaptureFragment.shoot() {
        ScanSteps.tap(binding.bottomMenu.bottomBinding.btnShutter)
        onOriginPhoto(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888), File(requireContext().getCameraImagePath()))
    }

    @Test
    fun singleShotOpensImageProcessingAndMultiShotsGoToTheTray() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*getPermission332().toTypedArray())
        ScanSteps.login(claim = true)
        val camera = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        val capture = camera.supportFragmentManager.fragments.filterIsInstance<CaptureFragment>().single()
        val folder = File(app.getCameraImagePath())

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
