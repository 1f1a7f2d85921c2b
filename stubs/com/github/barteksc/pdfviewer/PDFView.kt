// Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer). The served
// com.github.mhiew:android-pdf-viewer draws through pdfium, an Android-only native library that
// cannot load on this host, so this view shows the pages through android.graphics.pdf.PdfRenderer
// instead, one page per row of a list, each page rendered when its row is shown.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import java.io.File

/**
 * Unlike the library's view, this one has no pinch or double-tap zoom, and each page is one whole
 * bitmap at the view's width rather than tiles rendered for the current zoom.
 */
class PDFView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val recyclerView = RecyclerView(context)
    private var renderer: PdfRenderer? = null
    private var currentPage = -1

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun fromFile(file: File): Configurator = Configurator(file)

    inner class Configurator(private val file: File) {
        private var defaultPage = 0
        private var onPageChangeListener: OnPageChangeListener? = null
        private var enableSwipe = true
        private var swipeHorizontal = false

        fun defaultPage(page: Int) = apply { defaultPage = page }
        fun onPageChange(listener: OnPageChangeListener) = apply { onPageChangeListener = listener }
        fun enableSwipe(enable: Boolean) = apply { enableSwipe = enable }
        fun swipeHorizontal(horizontal: Boolean) = apply { swipeHorizontal = horizontal }

        fun load() {
            recycle()
            // The file is opened here on the calling thread, and a file that PdfRenderer cannot
            // open throws out of load(); the library loads in the background and passes such
            // errors to its error listener, or logs them when none is set.
            val pdf = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
            renderer = pdf
            val swipe = enableSwipe
            val orientation = if (swipeHorizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL
            recyclerView.layoutManager = object : LinearLayoutManager(context, orientation, false) {
                override fun canScrollVertically() = swipe && super.canScrollVertically()
                override fun canScrollHorizontally() = swipe && super.canScrollHorizontally()
            }
            recyclerView.adapter = PageAdapter(pdf)
            recyclerView.clearOnScrollListeners()
            val listener = onPageChangeListener
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    val lm = rv.layoutManager as LinearLayoutManager
                    val page = lm.findFirstVisibleItemPosition()
                    if (page >= 0 && page != currentPage) {
                        currentPage = page
                        listener?.onPageChanged(page, pdf.pageCount)
                    }
                }
            })
            val page = defaultPage.coerceIn(0, maxOf(0, pdf.pageCount - 1))
            recyclerView.scrollToPosition(page)
            currentPage = page
            // The first page is reported synchronously, before load() returns; the library reports
            // it only after its background load has finished.
            listener?.onPageChanged(page, pdf.pageCount)
        }
    }

    /** Closes the document; the view shows nothing afterwards. */
    fun recycle() {
        recyclerView.adapter = null
        renderer?.close()
        renderer = null
        currentPage = -1
    }

    override fun onDetachedFromWindow() {
        recycle()
        super.onDetachedFromWindow()
    }

    private class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    private inner class PageAdapter(private val pdf: PdfRenderer) : RecyclerView.Adapter<PageHolder>() {

        override fun getItemCount() = pdf.pageCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val image = ImageView(parent.context).apply {
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
                layoutParams = RecyclerView.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
                )
            }
            return PageHolder(image)
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            // Pages are rendered at the view's width (or at 2x their size in points before the
            // first layout), keeping the page's aspect ratio, on white.
            pdf.openPage(position).use { page ->
                val targetWidth = if (this@PDFView.width > 0) this@PDFView.width else page.width * 2
                val targetHeight = maxOf(1, page.height * targetWidth / maxOf(1, page.width))
                val bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                holder.image.setImageBitmap(bitmap)
            }
        }
    }
}
