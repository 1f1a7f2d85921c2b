/*
 * Checks that two images picked in AlbumActivity are imported and handed on to
 * ImageProcessActivity. The test grants the camera permissions and logs in a user with the free
 * pages claimed. It writes two JPEGs into the public Pictures folder and asks
 * MediaScannerConnection to index them so the album can list them. It then taps both grid cells
 * and the import button. It expects ImageProcessActivity to start next, and exactly two files in
 * the folder getCameraImagePath names.
 */
package com.welveno.android.word.scan

import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import androidx.recyclerview.widget.RecyclerView
import com.welveno.android.word.R
import com.welveno.android.word.extensions.getCameraImagePath
import com.welveno.android.word.ui.camera.AlbumActivity
import com.welveno.android.word.ui.file.ImageProcessActivity
import com.welveno.android.word.utils.getCameraPermissionsTiramisu
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AlbumPickTest {

    @Test
    fun twoPickedImagesReachImageProcessing() {
        val app = RuntimeEnvironment.getApplication()
        // The permission list is spread into grantPermissions' vararg with the * operator.
        shadowOf(app).grantPermissions(*getCameraPermissionsTiramisu().toTypedArray())
        ScanSteps.login(claim = true)
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        val paths = listOf("page1.jpg", "page2.jpg").map { name ->
            File(pictures, name).apply {
                // A real 40×60 JPEG is encoded at quality 90, so any later decode of these files
                // gets a valid image.
                outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }.path
        }
        MediaScannerConnection.scanFile(app, paths.toTypedArray(), null, null)

        val album = Robolectric.buildActivity(AlbumActivity::class.java).setup().get()
        val grid = album.findViewById<RecyclerView>(R.id.recycler_image_view)
        // Both the adapter count and the laid-out children must reach 2, because the taps below
        // use getChildAt.
        ScanSteps.until { grid.adapter!!.itemCount == 2 && grid.childCount == 2 }
        ScanSteps.tap(grid.getChildAt(0))
        ScanSteps.tap(grid.getChildAt(1))
        ScanSteps.tap(album.findViewById(R.id.tv_import))

        var next: android.content.Intent? = null
        // nextStartedActivity removes the intent it returns, so the loop keeps it in next as soon
        // as one appears.
        ScanSteps.until { shadowOf(album).nextStartedActivity?.also { next = it } != null }
        assertEquals(ImageProcessActivity::class.java.name, next!!.component?.className)
        // Exactly two files means both picks were copied, and nothing else was.
        assertEquals(2, File(app.getCameraImagePath()).listFiles()!!.size)
    }
}
