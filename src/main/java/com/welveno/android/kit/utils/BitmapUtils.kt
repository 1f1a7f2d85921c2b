/*
 * Decodes images from content URIs, reads the EXIF orientation tag from a file or URI, and applies
 * that orientation by rotating or mirroring, scaling and saving as JPEG. The integer returned by
 * getOrientation is the input that rotate and scaleByOrientation expect. Failures are printed and
 * turned into null, false or ORIENTATION_UNDEFINED rather than thrown.
 */
package com.welveno.android.kit.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object BitmapUtils {

    /**
     * Decodes at full stored size with no sampling options, so a large image yields an equally
     * large bitmap.
     */
    fun decodeUri(context: Context, uri: Uri): Bitmap? {
        var ins: InputStream? = null
        return try {
            val cr = context.contentResolver
            ins = cr.openInputStream(uri)
            BitmapFactory.decodeStream(ins)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            ins?.close()
        }
    }

    fun getOrientation(file: File): Int {
        return try {
            val exifInterface = ExifInterface(file)
            exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ExifInterface.ORIENTATION_UNDEFINED
        }
    }

    fun getOrientation(context: Context, uri: Uri): Int {
        var ins: InputStream? = null
        return try {
            val cr = context.contentResolver
            // A provider that returns no stream gives ORIENTATION_UNDEFINED at once; the finally
            // block still runs with nothing to close.
            ins = cr.openInputStream(uri) ?: return ExifInterface.ORIENTATION_UNDEFINED

            val exifInterface = ExifInterface(ins)
            exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ExifInterface.ORIENTATION_UNDEFINED
        } finally {
            ins?.close()
        }
    }

    /**
     * On success the receiver is recycled, so callers must use only the returned bitmap; on
     * failure null comes back and the receiver is not recycled. ORIENTATION_NORMAL and unknown
     * values return the receiver itself.
     */
    fun Bitmap.rotate(orientation: Int): Bitmap? {
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_NORMAL -> {
                return this
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
            // A -90 degree turn equals the 270 degree clockwise turn the tag describes.
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                // Rotating 180 maps (x, y) to (-x, -y), and the mirror then gives (x, -y), a plain
                // vertical flip.
                matrix.setRotate(180f)
                matrix.postScale(-1f, 1f)

            }
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.setRotate(90f)
                matrix.postScale(-1f, 1f)

            }
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.setRotate(-90f)
                matrix.postScale(-1f, 1f)
            }
            else -> {
                // do nothing!
                return this
            }
        }
        return try {
            // The output takes the transformed bounds, so a 90 degree turn of a 400x300 bitmap
            // yields 300x400.
            val rotated = Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
            recycle()
            rotated
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Scales to the given size, swapping width and height for
     * orientations that turn the image by 90 degrees.
     */
    fun Bitmap.scaleByOrientation(orientation: Int, newWidth: Int, newHeight: Int): Bitmap {
        // For ORIENTATION_ROTATE_90 with newWidth 800 and newHeight 600, the result is 600x800,
        // which becomes 800x600 once rotated.
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_ROTATE_270,
            ExifInterface.ORIENTATION_TRANSPOSE, ExifInterface.ORIENTATION_TRANSVERSE -> {
                Bitmap.createScaledBitmap(this, newHeight, newWidth, true)
            }
            else -> {
                Bitmap.createScaledBitmap(this, newWidth, newHeight, true)
            }
        }
    }

    /**
     * Overwrites target with JPEG at quality 100 and returns what compress reports; a failure
     * while closing does not change that result.
     */
    fun Bitmap.save(target: File): Boolean {
        var fos: FileOutputStream? = null
        return try {
            fos = FileOutputStream(target)
            compress(Bitmap.CompressFormat.JPEG, 100, fos)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            fos?.safeClose()
        }
    }
}
