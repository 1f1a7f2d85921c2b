/*
 * Checks the geometry PdfPageInfo computes for a 2160 by 1920 bitmap. calculateImageSize gives the
 * drawn width and height, and calculateCanvasTopLeft gives the top-left offset. The info helper
 * applies builder calls to a builder seeded from the bitmap, then builds against the app context.
 */
package com.welveno.android.kit

import android.graphics.Bitmap
import com.welveno.android.kit.pdf.topdf.PdfImageSize
import com.welveno.android.kit.pdf.topdf.PdfPageInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PdfPageInfoTest {
    private val context = RuntimeEnvironment.getApplication()
    private val wide = Bitmap.createBitmap(2160, 1920, Bitmap.Config.ARGB_8888)

    /**
     * Each test passes only the setters it needs; the lambda returns the builder so calls can
     * chain.
     */
    private fun info(builder: PdfPageInfo.Builder.() -> PdfPageInfo.Builder) =
        PdfPageInfo.Builder.fromBitmap(wide).builder().build(context)

    @Test
    fun imageSizeRules() {
        // The default image fits the default page keeping its aspect ratio.
        assertEquals(1080 to 960, info { this }.calculateImageSize(wide))
        // The default 1080 by 960 halves both sides of the bitmap. An image size of -2 by -2 gives
        // 2155 by 1915, five pixels short of the bitmap on each axis.
        assertEquals(2155 to 1915, info { setImageSize(PdfImageSize(-2, -2)) }.calculateImageSize(wide))
        // With page and image sizes both -1, the bitmap keeps its own 2160 by 1920.
        assertEquals(2160 to 1920, info { setPageSize(-1, -1).setImageSize(-1, -1) }.calculateImageSize(wide))
    }

    @Test
    fun marginsApplyOnlyWhenTheImageFitsBetweenThem() {
        // A 1000 by 900 image fits between margins of 10, 20, 10 and 20, so it starts at the left
        // and top margins, 10 and 20.
        assertEquals(10 to 20, info { setImageSize(1000, 900).setMargin(10, 20, 10, 20) }.calculateCanvasTopLeft(wide))
        // A 1080 by 1920 image yields 5 and 0 rather than the left and top margins of 10 and 20.
        assertEquals(5 to 0, info { setImageSize(1080, 1920).setMargin(10, 20, 5, 20) }.calculateCanvasTopLeft(wide))
        // Only a right and a bottom margin: the image stays on the page.
        assertEquals(0 to 0, info { setImageSize(1000, 900).setMargin(right = 10, bottom = 20) }.calculateCanvasTopLeft(wide))
    }
}
