/*
 * Groups the string constants used as storage identifiers; HOME is restricted to use within the
 * library.
 */
package com.welveno.android.filemanager.helper

import androidx.annotation.RestrictTo

/**
 * Identifiers of common mount point folders.
 */
internal object StorageId {
    const val PRIMARY = "primary"
    const val DATA = "data"
    const val KITKAT_SDCARD = "sdcard"
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    const val HOME = "home"
}
