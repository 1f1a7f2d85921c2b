/*
 * Checks that PdfPageAdapter, given a context themed with Theme_Word, can create and bind a row
 * holding a ScaleImageView. The holder is created against a throwaway FrameLayout parent and bound
 * at position 1 before its layout params are read.
 */
package com.welveno.android.kit

import android.graphics.Bitmap
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import com.welveno.android.kit.pdf.view.adapter.PdfPageAdapter
import com.welveno.android.kit.pdf.view.widget.ScaleImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PdfPageAdapterTest {

    @Test
    fun pageRowInflatesFromTheResourceApkWithTheAppTheme() {
        // The theme wrapper supplies the theme the row layout is inflated with; the style comes
        // from the word module's R, while the view id below uses this package's R.
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), com.welveno.android.word.R.style.Theme_Word
        )
        val adapter = PdfPageAdapter(context)
        val page = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888)
        // The same bitmap twice gives two items.
        adapter.setBitmaps(listOf(page, page))
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 1)

        assertEquals(2, adapter.itemCount)
        val view: ScaleImageView = holder.itemView.findViewById(R.id.pdf_page_iv)
        assertNotNull(view)
        // Binding sets the row height to the screen height less 300 pixels.
        assertEquals(context.resources.displayMetrics.heightPixels - 300, view.layoutParams.height)
    }
}
