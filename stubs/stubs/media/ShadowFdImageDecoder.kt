/*
 * Stand-in filling a gap of Robolectric's (legacy graphics) ImageDecoder shadow: on API 31+ the
 * framework makes a decoder from a file descriptor through nCreate(fd, length, preferAnimation,
 * source), which that shadow leaves out, so the decoder comes back null. This one reads the
 * descriptor as a stream, the form the shadow serves. ContentResolver.loadThumbnail, which the
 * app uses for MediaStore thumbnails, decodes this way. In native graphics mode (the start's
 * screenshots) Robolectric's native decoder, which has that form, is picked instead.
 */
package stubs.media

import android.graphics.ImageDecoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.GraphicsShadowPicker
import org.robolectric.shadows.ShadowImageDecoder
import org.robolectric.shadows.ShadowNativeImageDecoder
import java.io.FileDescriptor
import java.io.FileInputStream

@Implements(value = ImageDecoder::class, isInAndroidSdk = false, minSdk = 28, shadowPicker = ShadowFdImageDecoder.Picker::class)
class ShadowFdImageDecoder : ShadowImageDecoder() {
    class Picker : GraphicsShadowPicker<Any>(ShadowFdImageDecoder::class.java, ShadowNativeImageDecoder::class.java)

    companion object {
        @JvmStatic
        @Implementation(minSdk = 31)
        fun nCreate(
            fd: FileDescriptor, length: Long, preferAnimation: Boolean, source: ImageDecoder.Source
        ): ImageDecoder = nCreate(FileInputStream(fd), ByteArray(8192), preferAnimation, source)
    }
}
