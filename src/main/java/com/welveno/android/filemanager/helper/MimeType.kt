/*
 * Collects MIME type strings as constants, groups them into arrays for document and text-like
 * categories, and offers static filename helpers. hasExtension decides whether a name ends in a
 * dot followed by letters or digits. getBaseFileName and getExtensionFromFileName both depend on
 * that check and split the name at its last dot. @JvmStatic lets Java callers call the helpers
 * without going through the object instance.
 */
package com.welveno.android.filemanager.helper

import kotlin.jvm.JvmStatic

object MimeType {

    const val MIME_TYPE_ALL_IMAGE = "image/*"

    const val MIME_TYPE_JPG = "image/jpg"

    const val MIME_TYPE_ALL_VIDEO = "video/*"

    const val MIME_TYPE_ALL_AUDIO = "audio/*"

    const val MIME_TYPE_ALL = "*/*"

    const val MIME_TYPE_AUDIO_MP3 = "audio/mpeg"
    const val MIME_TYPE_AUDIO_AAC = "audio/aac"
    const val MIME_TYPE_AUDIO_WAV = "audio/wav"

    const val MIME_TYPE_APK = "application/vnd.android.package-archive"

    // Microsoft Office (Word .docx, Excel .xlsx, Power Point .pptx) / documents
    const val MIME_TYPE_DOC = "application/msword" // DOC
    const val MIME_TYPE_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document" // DOCX
    const val MIME_TYPE_XLS = "application/vnd.ms-excel" // XLS
    const val MIME_TYPE_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" // XLSX
    const val MIME_TYPE_PPT = "application/vnd.ms-powerpoint" // PPT
    const val MIME_TYPE_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation" // PPTX
    const val MIME_TYPE_TXT = "text/plain" // TXT
    const val MIME_TYPE_PDF = "application/pdf" // PDF

    // Other Files / .epub .csv .rtf .xml .atom .html .js .json .css
    // documents
    const val MIME_TYPE_CSV = "text/csv" // CSV
    const val MIME_TYPE_RTF = "application/rtf" // RTF
    const val MIME_TYPE_XML = "application/xml" // XML
    const val MIME_TYPE_XML1 = "text/xml" // XML
    const val MIME_TYPE_XML2 = "application/atom+xml" // Atom
    const val MIME_TYPE_HTML = "text/html" // HTML
    const val MIME_TYPE_JS = "text/javascript" // JavaScript
    const val MIME_TYPE_JSON = "application/json" // JSON
    const val MIME_TYPE_CSS = "text/css" // CSS
    const val MIME_TYPE_EPUB = "application/epub+zip" // ePUB

    // compress
    const val MIME_TYPE_ZIP = "application/zip"
    const val MIME_TYPE_RAR = "application/vnd.rar"
    const val MIME_TYPE_7Z = "application/x-7z-compressed"
    const val MIME_TYPE_GZ = "application/gzip"

    /**
     * Text-like types; every one of them is also in allDocumentMimeTypes.
     */
    val otherTypeMimeTypes = arrayOf(
        MIME_TYPE_TXT,
        MIME_TYPE_CSV,
        MIME_TYPE_RTF,
        MIME_TYPE_XML,
        MIME_TYPE_XML1,
        MIME_TYPE_XML2,
        MIME_TYPE_HTML,
        MIME_TYPE_JS,
        MIME_TYPE_JSON,
        MIME_TYPE_CSS
    )

    /**
     * Only the Word and Excel types; PDF and PowerPoint are left out here but are in
     * allDocumentMimeTypes.
     */
    val documentMimeTypes = arrayOf(
        MIME_TYPE_DOC, MIME_TYPE_DOCX, MIME_TYPE_XLS, MIME_TYPE_XLSX
    )

    /**
     * Holds every entry of otherTypeMimeTypes plus the Office and PDF types, but not EPUB.
     */
    val allDocumentMimeTypes = arrayOf(
        MIME_TYPE_DOC, MIME_TYPE_DOCX, MIME_TYPE_PDF,
        MIME_TYPE_PPT, MIME_TYPE_PPTX, MIME_TYPE_TXT,
        MIME_TYPE_XLS, MIME_TYPE_XLSX,
        MIME_TYPE_CSV, MIME_TYPE_RTF, MIME_TYPE_XML, MIME_TYPE_XML1,
        MIME_TYPE_XML2, MIME_TYPE_HTML, MIME_TYPE_JS, MIME_TYPE_JSON,
        MIME_TYPE_CSS
    )

    @JvmStatic
    fun getBaseFileName(filename: String?): String {
        // Null gives "" and a name without a valid extension is returned unchanged;
        // "archive.tar.gz" gives "archive.tar".
        return if (hasExtension(filename)) filename!!.substringBeforeLast('.') else filename ?: ""
    }

    @JvmStatic
    fun hasExtension(filename: String?): Boolean {
        // The whole name must match, and the lazy prefix may hold dots, so only the part after the
        // last dot is tested. "a.b-c" fails because of the hyphen, while ".bashrc" passes with an
        // empty prefix.
        return filename?.matches(Regex("(.*?)\\.[a-zA-Z0-9]+")) ?: false
    }

    @JvmStatic
    fun getExtensionFromFileName(filename: String?): String {
        // Returns the text after the last dot with its case kept, so "photo.JPG" gives "JPG"; null
        // or no valid extension gives "".
        return if (hasExtension(filename)) filename!!.substringAfterLast('.', "") else ""
    }
}
