/*
 * Stand-in for Android's MediaStore provider (authority "media"), which Robolectric lacks. It
 * keeps an SQLite table of the files under this machine's external storage, filled by a full scan
 * when it is installed and by the "scan_file" / "scan_volume" calls that MediaScannerConnection and
 * MediaStore.scanFile make. It answers queries on the files, images, video and audio collections
 * (projection, selection and its arguments, sort order, limit/offset in the QUERY_ARG Bundle form
 * and in the legacy form), opens the files and serves image thumbnails.
 * Registered with [MediaStoreStub.install]; the app's manifest does not declare it.
 */
package stubs.media

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns
import android.webkit.MimeTypeMap
import org.robolectric.Robolectric
import java.io.File
import java.io.FileNotFoundException

class MediaStoreStub : ContentProvider() {

    companion object {
        /** Registers the provider for authority "media" and scans the external storage. */
        fun install(): MediaStoreStub =
            Robolectric.setupContentProvider(MediaStoreStub::class.java, MediaStore.AUTHORITY)

        // The method names MediaStore.scanFile / scanVolume pass to call().
        private const val SCAN_FILE = "scan_file"
        private const val SCAN_VOLUME = "scan_volume"
    }

    private lateinit var db: SQLiteDatabase
    /**
     * The storage volume: Robolectric puts Environment's storage directory and its public
     * directories (Pictures, Download...) in two different folders, so both count.
     */
    private val roots: List<File>
        get() = listOf(
            Environment.getExternalStorageDirectory(), Environment.getExternalStoragePublicDirectory("")
        ).map { it.canonicalFile }.distinct()

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE NOT NULL," +
                " _display_name TEXT, relative_path TEXT, mime_type TEXT, media_type INTEGER," +
                " _size INTEGER, date_modified INTEGER, duration INTEGER, bucket_id INTEGER," +
                " bucket_display_name TEXT)"
        )
        roots.forEach(::scan)
        return true
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? = when (method) {
        SCAN_FILE -> Bundle().apply {
            putParcelable(Intent.EXTRA_STREAM, arg?.let { scan(File(it).canonicalFile) })
        }
        SCAN_VOLUME -> {
            roots.forEach(::scan)
            null
        }
        else -> super.call(method, arg, extras)
    }

    /**
     * Brings the rows of [file] (and, for a directory, of everything under it) in line with the
     * disk; gives the file's content URI, or null when it is gone or outside the storage.
     */
    @Synchronized
    private fun scan(file: File): Uri? {
        val path = file.absolutePath
        val rootPath = roots.map { it.absolutePath }
            .firstOrNull { path == it || path.startsWith("$it/") } ?: return null
        if (!file.exists()) {
            db.delete("files", "_data = ? OR substr(_data, 1, ?) = ?", arrayOf(path, "${path.length + 1}", "$path/"))
            return null
        }
        if (file.isDirectory) {
            val present = mutableSetOf<String>()
            file.walkTopDown().filter { it != file || path != rootPath }.forEach {
                present.add(it.absolutePath)
                upsert(it, rootPath)
            }
            db.query("files", arrayOf("_data"), "substr(_data, 1, ?) = ?", arrayOf("${path.length + 1}", "$path/"), null, null, null)
                .use { c ->
                    while (c.moveToNext()) {
                        val data = c.getString(0)
                        if (data !in present) db.delete("files", "_data = ?", arrayOf(data))
                    }
                }
            if (path == rootPath) return null
        }
        return MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL, upsert(file, rootPath))
    }

    private fun upsert(file: File, rootPath: String): Long {
        val parent = file.parentFile!!
        val mimeType = if (file.isDirectory) null
        else MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
        val values = ContentValues().apply {
            put(FileColumns.DATA, file.absolutePath)
            put(FileColumns.DISPLAY_NAME, file.name)
            put(FileColumns.RELATIVE_PATH, parent.absolutePath.removePrefix(rootPath).trimStart('/') + "/")
            put(FileColumns.MIME_TYPE, mimeType)
            put(FileColumns.MEDIA_TYPE, mediaType(mimeType))
            put(FileColumns.SIZE, if (file.isDirectory) 0L else file.length())
            put(FileColumns.DATE_MODIFIED, file.lastModified() / 1000)
            // MediaStore's bucket id: the hash of the lower-cased folder path.
            put(FileColumns.BUCKET_ID, parent.absolutePath.lowercase().hashCode())
            put(FileColumns.BUCKET_DISPLAY_NAME, parent.name)
        }
        val id = db.query("files", arrayOf("_id"), "_data = ?", arrayOf(file.absolutePath), null, null, null)
            .use { if (it.moveToFirst()) it.getLong(0) else null }
        return if (id != null) {
            db.update("files", values, "_id = ?", arrayOf(id.toString()))
            id
        } else {
            db.insertOrThrow("files", null, values)
        }
    }

    private fun mediaType(mimeType: String?): Int = when {
        mimeType == null -> FileColumns.MEDIA_TYPE_NONE
        mimeType.startsWith("image/") -> FileColumns.MEDIA_TYPE_IMAGE
        mimeType.startsWith("audio/") -> FileColumns.MEDIA_TYPE_AUDIO
        mimeType.startsWith("video/") -> FileColumns.MEDIA_TYPE_VIDEO
        else -> FileColumns.MEDIA_TYPE_NONE
    }

    /**
     * The cancellation signal is ignored here; Android's provider can abort a running query
     * through it.
     */
    override fun query(
        uri: Uri, projection: Array<String>?, queryArgs: Bundle?, cancellationSignal: CancellationSignal?
    ): Cursor {
        val args = queryArgs ?: Bundle.EMPTY
        val sortOrder = args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER)
            ?: if (args.containsKey(ContentResolver.QUERY_ARG_SORT_COLUMNS)) ContentResolver.createSqlSortClause(args) else null
        val limit = if (args.containsKey(ContentResolver.QUERY_ARG_LIMIT)) args.getInt(ContentResolver.QUERY_ARG_LIMIT) else null
        val offset = if (args.containsKey(ContentResolver.QUERY_ARG_OFFSET)) args.getInt(ContentResolver.QUERY_ARG_OFFSET) else null
        return select(
            uri, projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
            args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), sortOrder,
            args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT), limit, offset
        )
    }

    /** The legacy form: a "limit" clause may follow the ordering in [sortOrder]. */
    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor = select(uri, projection, selection, selectionArgs, sortOrder, null, null, null)

    private fun select(
        uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
        sortOrder: String?, sqlLimit: String?, limit: Int?, offset: Int?
    ): Cursor {
        val args = mutableListOf<String>()
        val sql = buildString {
            append("SELECT ").append(projection?.joinToString() ?: "*").append(" FROM files WHERE 1")
            collectionType(uri)?.let { append(" AND media_type = ?"); args.add(it.toString()) }
            idOf(uri)?.let { append(" AND _id = ?"); args.add(it.toString()) }
            if (!selection.isNullOrBlank()) append(" AND (").append(selection).append(")")
            args.addAll(selectionArgs.orEmpty())
            val order = sortOrder?.trim().orEmpty()
            if (order.startsWith("limit", ignoreCase = true)) append(" ").append(order)
            else if (order.isNotEmpty()) append(" ORDER BY ").append(order)
            when {
                sqlLimit != null -> append(" LIMIT ").append(sqlLimit)
                limit != null || offset != null -> {
                    append(" LIMIT CAST(? AS INTEGER) OFFSET CAST(? AS INTEGER)")
                    args.add((limit ?: -1).toString())
                    args.add((offset ?: 0).toString())
                }
            }
        }
        return db.rawQuery(sql, args.toTypedArray())
    }

    /** Media type of the images/video/audio collections; null for the files collection. */
    private fun collectionType(uri: Uri): Int? = when (uri.pathSegments.getOrNull(1)) {
        "images" -> FileColumns.MEDIA_TYPE_IMAGE
        "video" -> FileColumns.MEDIA_TYPE_VIDEO
        "audio" -> FileColumns.MEDIA_TYPE_AUDIO
        else -> null
    }

    private fun idOf(uri: Uri): Long? = uri.lastPathSegment?.toLongOrNull()

    private fun row(uri: Uri): Pair<String, String?> {
        val id = idOf(uri) ?: throw FileNotFoundException(uri.toString())
        return db.query("files", arrayOf("_data", "mime_type"), "_id = ?", arrayOf(id.toString()), null, null, null)
            .use { if (it.moveToFirst()) it.getString(0) to it.getString(1) else throw FileNotFoundException(uri.toString()) }
    }

    override fun getType(uri: Uri): String? = try {
        row(uri).second
    } catch (e: FileNotFoundException) {
        null
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(row(uri).first), ParcelFileDescriptor.parseMode(mode))

    /**
     * ContentResolver.loadThumbnail asks with the wanted size in EXTRA_SIZE: an image is scaled to
     * fit it and served as a JPEG.
     */
    override fun openTypedAssetFile(uri: Uri, mimeTypeFilter: String, opts: Bundle?): AssetFileDescriptor? {
        val size = opts?.getParcelable(ContentResolver.EXTRA_SIZE, Point::class.java)
            ?: return super.openTypedAssetFile(uri, mimeTypeFilter, opts)
        val (path, mimeType) = row(uri)
        // Only images get a thumbnail in this stub; Android's MediaStore also serves them for
        // video.
        if (mimeType?.startsWith("image/") != true) throw FileNotFoundException("no thumbnail for $uri")
        val source = BitmapFactory.decodeFile(path) ?: throw FileNotFoundException(path)
        val scale = minOf(1f, size.x / source.width.toFloat(), size.y / source.height.toFloat())
        val thumbnail = Bitmap.createScaledBitmap(
            source, maxOf(1, (source.width * scale).toInt()), maxOf(1, (source.height * scale).toInt()), true
        )
        val file = File.createTempFile("thumb", ".jpg", context!!.cacheDir)
        file.outputStream().use { thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        file.delete()
        return AssetFileDescriptor(pfd, 0, AssetFileDescriptor.UNKNOWN_LENGTH)
    }

    /**
     * Insert, delete and update are refused here, unlike Android's MediaStore, which accepts them;
     * rows change only through the scans.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException()

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException()

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException()
}
