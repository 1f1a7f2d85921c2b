/*
 * Open read-only ParcelFileDescriptors for a content URI or a plain file; the caller owns and must
 * close each one.
 */
package com.welveno.android.kit.utils

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

fun Uri.toReadOnlyFd(context: Context): ParcelFileDescriptor?
        = context.contentResolver.openFileDescriptor(this, "r")

fun File.toReadOnlyFd(): ParcelFileDescriptor? = ParcelFileDescriptor.open(this, ParcelFileDescriptor.MODE_READ_ONLY)
