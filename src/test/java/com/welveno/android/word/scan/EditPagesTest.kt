package com.welveno.android.word.scan

import android.widget.TextView
import com.welveno.android.word.R
import com.welveno.android.word.ui.file.ImageProcessActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class EditPagesTest {

    @Test
    fun rotateTurnsThePageAndDeleteRemovesIt() {
        val (first, second) = ScanSteps.photos(RuntimeEnvironment.getApplication())
        val edit = Robolectric.buildActivity(ImageProcessActivity::class.java).setup().get()
        val label = edit.findViewById<TextView>(R.id.tv_pager)
        ScanSteps.until { label.text == "1/2" }

        ScanSteps.tap(edit.findViewById(R.id.tv_rotate))
        ScanSteps.until { ImageIO.read(first)?.width == 60 }
        assertEquals(40, ImageIO.read(first).height)

        ScanSteps.tap(edit.findViewById(R.id.tv_delete))
        ScanSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm))
        ScanSteps.until { label.text == "1/1" }
        assertFalse(first.exists() && second.exists())
    }
}
