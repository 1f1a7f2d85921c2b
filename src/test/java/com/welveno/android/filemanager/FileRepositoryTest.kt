/*
 * Exercises FileRepositoryImpl against 100-byte files written under the external storage root,
 * with MediaStoreStub.install() called afterwards so queries see them. The order matters: in
 * aScannedFileShowsInTheNextQuery, installing first leaves the new photo unseen until
 * SingleMediaScanner reports it. The tests cover folder grouping, paging through a Pager flow,
 * directory listing, and per-kind counts and sizes.
 */
package com.welveno.android.filemanager

import android.os.Environment
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import com.welveno.android.filemanager.helper.SingleMediaScanner
import com.welveno.android.filemanager.model.FileItem
import com.welveno.android.filemanager.model.FileSize
import com.welveno.android.filemanager.repository.FileRepository.SortOrder
import com.welveno.android.filemanager.repository.FileRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.media.MediaStoreStub
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FileRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val root = Environment.getExternalStorageDirectory()
    private val repository = FileRepositoryImpl(context)

    /**
     * Creates parent folders, writes 100 zero bytes and sets the modification time from seconds,
     * so the default 1_700_000_000 becomes 1_700_000_000_000 ms. The 100-byte size is what
     * getImageSize later reports.
     */
    private fun write(path: String, modifiedSeconds: Long = 1_700_000_000L) = File(root, path).apply {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(100))
        setLastModified(modifiedSeconds * 1000)
    }

    @Test
    fun imagesAreGroupedByFolder() = runBlocking {
        write("Pictures/Trip/a.jpg")
        write("Pictures/Trip/b.png")
        write("DCIM/Camera/c.jpg")
        // Dot-prefixed, so it is expected to be left out of the Camera folder.
        write("DCIM/Camera/.d.jpg")
        write("Documents/e.pdf")
        MediaStoreStub.install()

        val folders = repository.loadImageDirectory()
        // Trip holds a.jpg and b.png (2) and Camera only c.jpg (1), with Trip listed first.
        assertEquals(listOf("Trip" to 2, "Camera" to 1), folders.map { it.dirName to it.fileCount })
        assertEquals(
            listOf("a.jpg", "b.png"),
            repository.loadImageFilesByBucketName(SortOrder.default, "Trip").map { it.displayName }.sorted()
        )
        // Three images in all (a, b and c); the hidden .d.jpg and the PDF are not counted.
        assertEquals(3, repository.loadImageFiles(SortOrder.default).size)
    }

    @Test
    fun pdfsArePagedTwentyAtATime() = runBlocking {
        // Seventy PDFs one second apart; reversed so the expected order is newest first, p69 down
        // to p0.
        val expected = (0 until 70).map { write("Download/p$it.pdf", 1_700_000_000L + it).absolutePath }.reversed()
        // A JPEG in the same folder must not appear in the PDF pager.
        write("Download/cover.jpg")
        MediaStoreStub.install()

        // Ignores every event; only its snapshot and size are read.
        val presenter = object : PagingDataPresenter<FileItem>(Dispatchers.Default) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<FileItem>) = Unit
        }
        // collectLatest hands each new PagingData to the presenter. The job is cancelled at the
        // end so that runBlocking can return.
        val job = launch(Dispatchers.Default) { repository.loadPdfPager(20).flow.collectLatest(presenter::collectFrom) }
        // Checks every 20 ms, for up to ten seconds, until at least count items are loaded, then
        // returns them.
        suspend fun loaded(count: Int) = withTimeout(10_000) {
            while (presenter.snapshot().items.size < count) delay(20)
            presenter.snapshot().items
        }
        // The first load is three pages (60); the rest are placeholders until read.
        assertEquals(60, loaded(60).size)
        // size counts placeholders, so it already reports all 70 while only 60 are loaded.
        assertEquals(70, presenter.size)
        // Reading index 60, the first placeholder, triggers the next load, which brings in the
        // last 10.
        presenter[60]
        assertEquals(expected, loaded(70).map { it.path })
        job.cancel()
    }

    @Test
    fun listFilesGivesFoldersThenWordFiles() = runBlocking {
        val dir = File(root, "Documents/scan")
        File(dir, "sub").mkdirs()
        File(dir, ".cache").mkdirs()
        write("Documents/scan/result.docx")
        write("Documents/scan/result.pdf")
        MediaStoreStub.install()

        val items = repository.listFiles(dir, showHidden = false, onlyDir = false)
        // Folders come first, the hidden .cache folder is skipped and the PDF is left out, leaving
        // only sub and result.docx.
        assertEquals(listOf("sub", "result.docx"), items.map { it.displayName })
        // With onlyDir, the file entries drop out.
        assertEquals(listOf("sub"), repository.listFiles(dir, false, onlyDir = true).map { it.displayName })
    }

    @Test
    fun countsFollowTheSelections() = runBlocking {
        write("Pictures/a.jpg")
        write("Download/b.jpg")
        write("Download/c.zip")
        write("Documents/d.docx")
        write("Documents/e.xlsx")
        write("Documents/f.unknownext")
        MediaStoreStub.install()

        // Pictures holds one image; an empty folder argument counts everywhere, giving a.jpg and
        // b.jpg.
        assertEquals(1, repository.getImageCount("Pictures"))
        assertEquals(2, repository.getImageCount(""))
        assertEquals(1, repository.getCompressedFileCount(""))
        // In Documents, d.docx and e.xlsx count as documents, but f.unknownext does not.
        assertEquals(2, repository.getDocumentFileCount("Documents"))
        // Download holds b.jpg and c.zip, giving 2.
        assertEquals(2, repository.getDownloadFileCount())
        // One image of 100 bytes.
        assertEquals(FileSize(1, 100), repository.getImageSize("Pictures"))
        // Only d.docx is a Word file; the empty array puts no folder limit on the query.
        assertEquals(listOf("d.docx"), repository.loadLocalWordFiles(SortOrder.default, emptyArray()).map { it.displayName })
    }

    @Test
    fun aScannedFileShowsInTheNextQuery() = runBlocking {
        // Installed before the photo is written, so the first query finds nothing.
        MediaStoreStub.install()
        val photo = write("Pictures/Album/new.jpg")
        assertEquals(0, repository.loadImageFiles(SortOrder.default).size)

        val done = CountDownLatch(1)
        var scanned: android.net.Uri? = null
        // The callback stores the scanned URI and releases the latch; await returns true only if
        // that happened within ten seconds.
        SingleMediaScanner(context, photo) { scanned = it; done.countDown() }
        assertEquals(true, done.await(10, TimeUnit.SECONDS))

        val found = repository.loadImageFiles(SortOrder.default).single()
        assertNotNull(scanned)
        assertEquals(photo.absolutePath, found.path)
        // The repository reports the same content URI that the scanner returned.
        assertEquals(scanned, found.contentUri)
    }
}
