/*
 * Follows five pages from the page editor to a Word document. ImageProcessActivity confirms them,
 * WordDetailActivity receives the result folder, and the .docx in that folder is opened through
 * the file provider. The destructuring takes the photos in the order their stamps are passed, so
 * each name gives the page's expected place. The docx's image descriptions must list the pages
 * first to fifth, and exporting must not add further /common/showWordUrl requests. Finally, the
 * mine tab must show 0 pages, so all five free pages were charged.
 */
package com.welveno.android.word.scan

import android.content.Intent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.welveno.android.word.R
import com.welveno.android.word.ui.MainActivity
import com.welveno.android.word.ui.fragment.TabMineFragment
import com.welveno.android.word.ui.file.ImageProcessActivity
import com.welveno.android.word.ui.file.WordDetailActivity
import com.welveno.android.word.utils.MMKVUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.host.Host
import java.io.File
import java.util.zip.ZipFile
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ConvertToWordTest {

    @Test
    fun confirmUploadsThePagesAndTheDetailDownloadsTheDocx() {
        ScanSteps.login(claim = true)
        // the free pages, shot within two seconds, the names' last field across its width change (50, 250, 900 ms; 5, 600 ms), written out of order
        val (third, first, fifth, fourth, second) = ScanSteps.photos(
            RuntimeEnvironment.getApplication(),
            "20261213123003900", "2026121312300350", "20261213123004600", "2026121312300405", "20261213123003250"
        )
        // pages is the order the document is expected to follow, not the order the files were
        // written.
        val pages = listOf(first, second, third, fourth, fifth)
        val edit = Robolectric.buildActivity(ImageProcessActivity::class.java).setup().get()
        // 1/5 means the editor has listed all five pages and shows the first.
        ScanSteps.until { edit.findViewById<android.widget.TextView>(R.id.tv_pager).text == "1/5" }
        // the first page rotated in place: it is now the last changed
        ScanSteps.tap(edit.findViewById(R.id.tv_rotate))
        // A width of 60 means the rotation has been written; runCatching turns reads of a
        // half-written file into null, so the wait simply retries.
        ScanSteps.until { runCatching { ImageIO.read(pages[0])?.width }.getOrNull() == 60 }
        ScanSteps.tap(edit.findViewById(R.id.tv_confirm))

        var next: Intent? = null
        // The intent is kept as soon as wordDetail returns one, so it is read only once.
        ScanSteps.until { ScanSteps.wordDetail(edit)?.also { next = it } != null }
        val folder = File(next!!.getStringExtra("target_path")!!)
        // The result folder holds one file per page: five in all.
        assertEquals(5, folder.listFiles()!!.size)
        // The folder's name must map to a non-empty value in MMKVUtil once conversion is done.
        assertTrue(MMKVUtil.get(folder.name, "").toString().isNotEmpty())

        val detail = Robolectric.buildActivity(WordDetailActivity::class.java, next).setup().get()
        // this flavour's detail screen shows its own title bar, not the shared one
        assertEquals(View.GONE, detail.findViewById<View>(R.id.layout_top_bar).visibility)
        assertTrue(detail.binding.tvTitle.isShown)
        val docx = File(folder, "result.docx")
        // Until the docx is complete, ZipFile fails or lacks the entry, and the wait keeps
        // polling.
        ScanSteps.until { runCatching { ZipFile(docx).use { it.getEntry("word/document.xml") != null } }.getOrDefault(false) }
        val document = ZipFile(docx).use { zip -> zip.getInputStream(zip.getEntry("word/document.xml")).reader().readText() }
        // Each image in document.xml carries a descr attribute. Its distinct values, in document
        // order, must equal the five file names from first to fifth.
        assertEquals(pages.map { it.name }, Regex("descr=\"([^\"]+)\"").findAll(document).map { it.groupValues[1] }.distinct().toList())
        ScanSteps.until { detail.binding.tvExport.isEnabled }
        // The count runs under Host.appServer's lock, since requests may be recorded on another
        // thread while it is read.
        fun polls() = synchronized(Host.appServer) { Host.appServer.received.count { it.first == "/common/showWordUrl" } }
        val polled = polls()

        ScanSteps.tap(detail.binding.tvExport)
        var open: Intent? = null
        ScanSteps.until { shadowOf(detail).nextStartedActivity?.also { open = it } != null }
        assertEquals(Intent.ACTION_VIEW, open!!.action)
        assertEquals("content", open!!.data!!.scheme)
        assertEquals("${detail.packageName}.fileProvider", open!!.data!!.authority)
        // Export must reuse what the detail screen already has, and not poll again.
        assertEquals(polled, polls())

        // the five pages were charged: the mine tab shows none left
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Index 2 is the page holding the mine tab.
        main.findViewById<ViewPager2>(R.id.view_pager).currentItem = 2
        // singleOrNull lets the wait return null until the pager has attached the fragment.
        fun mine() = main.supportFragmentManager.fragments.filterIsInstance<TabMineFragment>().singleOrNull()
        ScanSteps.until { mine()?.binding?.tvDesc?.text == "剩余页数：0页" }
    }
}
