/*
 * Stand-in for Robolectric's own MediaScannerConnection shadow, which only records the paths
 * given to the static scanFile. This shadow implements nothing, so the framework's own code runs:
 * it scans through the "media" provider (MediaStoreStub) and calls the listener back.
 */
package stubs.media

import android.media.MediaScannerConnection
import org.robolectric.annotation.Implements

@Implements(MediaScannerConnection::class)
class ShadowMediaScannerConnection
