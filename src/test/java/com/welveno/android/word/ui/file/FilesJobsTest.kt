/*
 * Robolectric tests of MainActivity's files tab and the screens it opens. They cover importing a
 * PDF into a document folder (after a reward ad, or through the system picker), renaming and
 * deleting a folder together with its MMKV entry, deleting chosen folders in FileEditActivity,
 * sharing from the PDF viewer, walking the local file browser by its breadcrumbs, and saving
 * PdfDetailActivity's pages to Pictures. Each test seeds files under the camera document folder or
 * external storage, then opens the screen under test. Rows are reached through row, which lays the
 * list out so holders exist. Started activities are taken from the application's shadow by next
 * and built with their own intents.
 */
package com.welveno.android.word.ui.file

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.word.R
import com.welveno.android.word.extensions.getCameraDocPath
import com.welveno.android.word.mine.dialogTexts
import com.welveno.android.word.ui.MainActivity
import com.welveno.android.word.ui.adapter.StorageExplorerAdapter
import com.welveno.android.word.ui.adapter.TabFileAdapter
import com.welveno.android.word.ui.fragment.TabFileFragment
import com.welveno.android.word.utils.MMKVUtil
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.media.MediaStoreStub
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import stubs.host.waitFor

/** J10-J13: the files tab and the screens it opens, from MainActivity's files page. */
@RunWith(RobolectricTestRunner::class)
class FilesJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the path is asked of getCameraDocPath on each use rather than once at
     * construction.
     */
    private val docs get() = File(getCameraDocPath(app))

    /**
     * Runs before each test, so the permission is held before any activity is built.
     */
    @Before
    fun grantAllFilesAccess() = shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)

    private fun filesTab(): Pair<ActivityController<MainActivity>, TabFileFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Page 1 of the pager holds TabFileFragment; switching to it creates the fragment looked
        // up next.
        main.get().findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        // single throws if the fragment manager holds no TabFileFragment or more than one.
        val tab = main.get().supportFragmentManager.fragments.filterIsInstance<TabFileFragment>().single()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the tab's refresh; clicks are throttled from boot
        return main to tab
    }

    private fun TabFileFragment.list() = requireView().findViewById<RecyclerView>(R.id.recycler_view)

    /**
     * Tests wait on the adapter's data, which fills asynchronously, rather than on the drawn rows.
     */
    private fun TabFileFragment.files() = (list().adapter as TabFileAdapter).realData

    private fun RecyclerView.row(position: Int): View {
        // The list is measured and laid out at a fixed 1080 by 4000 so that view holders exist for
        // the rows that fit; a position beyond that height has no holder and the !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun <T : Activity> next(type: Class<T>): T {
        // peek leaves the intent in place while polling; nextStartedActivity then takes it off the
        // queue, so the next call sees the following one.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // Built with the started intent, so the activity reads the extras its caller put in.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun tap(view: View) {
        // The looper clock moves 500 ms first, past the click throttle's window, so the tap is not
        // ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        view.performClick()
    }

    /**
     * Acts on the dialog most recently shown, the one the previous click opened.
     */
    private fun click(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /**
     * The folder's one page is ten zero bytes, not a decodable image.
     */
    private fun wordFolder(name: String) = File(docs, name).apply { mkdirs(); File(this, "1.jpg").writeBytes(ByteArray(10)) }

    private fun pdfFolder(name: String) = File(docs, name).apply { mkdirs(); twoPagePdf(File(this, "result.pdf")) }

    /**
     * use closes the document after saving; each added page is blank.
     */
    private fun twoPagePdf(file: File) = file.apply { PDDocument().use { doc -> repeat(2) { doc.addPage(PDPage()) }; doc.save(this) } }

    @Test
    fun importedPdfBecomesAFolderListedInTheFilesTab() {
        val pdf = twoPagePdf(File(Environment.getExternalStorageDirectory(), "Download/two.pdf").apply { parentFile!!.mkdirs() })
        MediaStoreStub.install()
        val (main, tab) = filesTab()
        // Set after the tab is built, as the app has already started.
        AdLocalCache.isPrivacyAgree = true // accepted at launch
        waitFor { AdSdk.isSdkInit() }
        tab.requireView().findViewById<View>(R.id.iv_import).performClick()
        // the reward video, watched to its end and closed
        val content = main.get().findViewById<ViewGroup>(android.R.id.content)
        // Among the content's children, the panel tagged ad_placeholder whose first child's text
        // contains Reward; singleOrNull gives null while there are none or several.
        fun reward() = (0 until content.childCount).map(content::getChildAt)
            .singleOrNull { it.tag == "ad_placeholder" && "Reward" in ((it as ViewGroup).getChildAt(0) as TextView).text }
        waitFor { reward() != null }
        val reward = reward()!!
        // The panel is clicked to watch the video, then closed by its own button.
        reward.performClick()
        reward.findViewWithTag<View>("ad_close").performClick()

        val import = next(ImportPdfActivity::class.java)
        val list = import.findViewById<RecyclerView>(R.id.recycler_view)
        // The import list loads asynchronously; its snapshot is polled until the PDF's path is
        // among the items.
        waitFor { import.mAdapter.snapshot().items.any { it.path == pdf.path } }
        list.row(import.mAdapter.snapshot().items.indexOfFirst { it.path == pdf.path }).performClick()
        import.findViewById<View>(R.id.tv_import).performClick()
        // The activity finishing marks the import as done.
        waitFor { import.isFinishing }

        // single holds only if docs has exactly one entry, the new folder.
        val folder = docs.listFiles()!!.single()
        assertTrue(folder.name.startsWith("新建文档_"))
        // One image per page of the two-page PDF.
        assertEquals(2, folder.list()!!.count { it.endsWith(".jpg") })
        assertTrue(File(folder, "result.pdf").exists())
        // Pausing and resuming MainActivity makes the tab load its list again.
        main.pause().resume() // back on the files tab
        waitFor { tab.files().any { it.path == folder.path } }
    }

    @Test
    fun renameMovesTheMmkvEntryAndDeleteRemovesIt() {
        // The MMKV key is the folder's name.
        wordFolder("word识别_202601010000").also { MMKVUtil.save(it.name, "id-7") }
        val (_, tab) = filesTab()
        val list = tab.list()
        waitFor { tab.files().size == 1 }
        list.row(0).findViewById<View>(R.id.iv_more).performClick()
        click(R.id.tv_file_rename)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_name).setText("合同")
        click(R.id.tv_confirm)
        // The new name is the typed text with the suffix &WDSB& appended; the value moves to that
        // key and the old key reads back as the empty default.
        assertEquals("id-7", MMKVUtil.get("合同&WDSB&", ""))
        assertEquals("", MMKVUtil.get("word识别_202601010000", ""))
        assertTrue(File(docs, "合同&WDSB&").isDirectory)

        // The tab's list refreshes on its own time, so the renamed row is awaited before it is
        // used again.
        waitFor { tab.files().singleOrNull()?.displayName == "合同&WDSB&" }
        list.row(0).findViewById<View>(R.id.iv_more).performClick()
        click(R.id.tv_file_delete)
        click(R.id.tv_confirm)
        // Deleting removes the folder and its MMKV key together.
        waitFor { !File(docs, "合同&WDSB&").exists() && MMKVUtil.get("合同&WDSB&", "") == "" }
    }

    @Test
    fun fileEditDeletesTwoChosenFolders() {
        val folders = listOf("word识别_1", "word识别_2", "word识别_3").map(::wordFolder)
        val (_, tab) = filesTab()
        waitFor { tab.files().size == 3 }
        tab.requireView().findViewById<View>(R.id.iv_edit).performClick()
        val edit = next(FileEditActivity::class.java)
        val list = edit.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { edit.mAdapter.data.size == 3 }
        // Each row click toggles that row's isChoose, so rows 0 and 1 end up chosen.
        list.row(0).performClick()
        list.row(1).performClick()
        // Recorded before deleting, as the adapter's data shrinks afterwards.
        val chosen = edit.mAdapter.data.filter { it.isChoose }.map { it.path }
        edit.findViewById<View>(R.id.tv_delete).performClick()
        click(R.id.tv_confirm)
        // Waits for both the shrunken list and the loading dialog's dismissal.
        waitFor { edit.mAdapter.data.size == 1 && edit.loadingDialog?.isShowing == false }
        // Compared as sets, so the order folders are listed in does not matter.
        assertEquals(chosen.toSet(), folders.filterNot { it.exists() }.map { it.path }.toSet())
    }

    @Test
    fun pdfViewerShowsThePagesAndSharesAContentUri() {
        pdfFolder("新建文档_2026010100000000")
        val (_, tab) = filesTab()
        waitFor { tab.files().size == 1 }
        tab.list().row(0).performClick()
        val viewer = next(PdfViewerActivity::class.java)
        // The viewer's first child is a RecyclerView with one item per page, 2 for this PDF.
        val pages = viewer.findViewById<ViewGroup>(R.id.pdf_view).getChildAt(0) as RecyclerView
        assertEquals(2, pages.adapter!!.itemCount)
        viewer.findViewById<View>(R.id.iv_right).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        // The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, as a chooser does.
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared file goes out as a content URI, not a file path.
        assertEquals("content", send.data!!.scheme)
    }

    @Test
    fun localFilesWalkIntoAFolderAndBackByTheBreadcrumbs() {
        // mkdirs creates both Reports and Reports/2026.
        File(Environment.getExternalStorageDirectory(), "Reports/2026").mkdirs()
        val (_, tab) = filesTab()
        tab.requireView().findViewById<View>(R.id.btn_tab_file_top).performClick()
        val local = next(LocalFileActivity::class.java)
        val files = local.findViewById<RecyclerView>(R.id.recycler_view)
        val crumbs = local.findViewById<RecyclerView>(R.id.bread_crumbs)
        fun names() = (files.adapter as StorageExplorerAdapter).data.map { it.displayName }
        waitFor { "Reports" in names() }
        files.row(names().indexOf("Reports")).performClick()
        waitFor { names() == listOf("2026") }
        // Two crumbs: the storage root and Reports.
        assertEquals(2, crumbs.adapter!!.itemCount)
        // Tapping the first crumb goes back to the root and drops the Reports crumb.
        crumbs.row(0).performClick()
        waitFor { "Reports" in names() }
        assertEquals(1, crumbs.adapter!!.itemCount)
    }

    /** ImportPdfActivity, given [pdf] through the system picker. */
    private fun pickInTheSystemPicker(pdf: File): ImportPdfActivity {
        MediaStoreStub.install()
        // Looks up the MediaStore row whose _data is the PDF's path and builds its content URI
        // from the _id; if no row matches, getLong throws.
        val uri = app.contentResolver.query(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), arrayOf(MediaStore.Files.FileColumns._ID),
            "_data = ?", arrayOf(pdf.path), null)!!.use { it.moveToFirst(); MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL, it.getLong(0)) }
        val import = Robolectric.buildActivity(ImportPdfActivity::class.java).setup().get()
        tap(import.findViewById(R.id.tv_sys_file))
        // Instead of a real picker, the result is fed back as though the user had chosen the URI.
        val picker = shadowOf(import).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(import).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        return import
    }

    @Test
    fun aPdfFromTheSystemPickerBecomesADocumentFolder() {
        val pdf = twoPagePdf(File(Environment.getExternalStorageDirectory(), "Download/picked.pdf").apply { parentFile!!.mkdirs() })
        val import = pickInTheSystemPicker(pdf)
        waitFor { import.isFinishing }

        val folder = docs.listFiles()!!.single()
        assertEquals(2, folder.list()!!.count { it.endsWith(".jpg") })
        assertTrue(File(folder, "result.pdf").exists())
        assertTrue(!File(app.cacheDir, "picked.pdf").exists() && pdf.exists()) // the picker's cache copy is gone, the source stays
    }

    @Test
    fun aPickedPdfNamedInCapitalsIsImportedToo() {
        // An upper-case extension, to check that the import matches the extension regardless of
        // case.
        val pdf = twoPagePdf(File(Environment.getExternalStorageDirectory(), "Download/SCAN.PDF").apply { parentFile!!.mkdirs() })
        val import = pickInTheSystemPicker(pdf)
        waitFor { import.isFinishing }
        assertEquals(2, docs.listFiles()!!.single().list()!!.count { it.endsWith(".jpg") })
    }

    @Test
    fun pdfDetailSavesThePagesToPicturesAndOpensThePreview() {
        val folder = File(docs, "新建文档_2026010100000000").apply { mkdirs() }
        // Two real 30 by 40 JPEGs, so the detail screen has two pages to list.
        listOf("0.jpg", "1.jpg").forEach { ImageIO.write(BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "jpg", File(folder, it)) }
        // nothing in the app starts this screen: it is built with the extra it reads
        val intent = Intent(app, PdfDetailActivity::class.java).putExtra(PdfDetailActivity.TARGET_PATH, folder.path)
        val detail = Robolectric.buildActivity(PdfDetailActivity::class.java, intent).setup().get()
        waitFor { detail.pdfDetailAdapter.data.size == 2 }
        // Created here because the app writes into it.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() } // as on a device
        tap(detail.findViewById(R.id.tv_download))
        waitFor { dialogTexts().any { it.startsWith("保存到相册") } }
        // Exactly one dialog text, the success message, with no failure text beside it.
        assertEquals(listOf("保存到相册成功"), dialogTexts())
        fun inMediaStore(name: String) = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
            "_data = ?", arrayOf(File(pictures, name).canonicalPath), null)!!.use { it.count == 1 }
        waitFor { inMediaStore("0.jpg") && inMediaStore("1.jpg") }

        tap(detail.findViewById(R.id.tv_pdf_look))
        val preview = next(PdfPreviewActivity::class.java)
        val pages = preview.findViewById<RecyclerView>(R.id.recycler_view)
        // The preview loads its pages asynchronously, one item per image.
        waitFor { pages.adapter!!.itemCount == 2 }
    }

    @Test
    fun pdfDetailReportsAPageThatWasNotSaved() {
        val folder = File(docs, "新建文档_2026010100000000").apply { mkdirs() }
        // One page only, so a single failed write yields a single failure message.
        ImageIO.write(BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "jpg", File(folder, "0.jpg"))
        val intent = Intent(app, PdfDetailActivity::class.java).putExtra(PdfDetailActivity.TARGET_PATH, folder.path)
        val detail = Robolectric.buildActivity(PdfDetailActivity::class.java, intent).setup().get()
        waitFor { detail.pdfDetailAdapter.data.size == 1 }
        // a folder in Pictures holds the page's name, so the page cannot be written
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "0.jpg").mkdirs()
        tap(detail.findViewById(R.id.tv_download))
        waitFor { dialogTexts().any { it.startsWith("保存到相册") } }
        // The failure message is the one and only dialog text.
        assertEquals(listOf("保存到相册失败"), dialogTexts())
    }
}
