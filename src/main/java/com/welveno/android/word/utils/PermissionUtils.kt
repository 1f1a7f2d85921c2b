package com.welveno.android.word.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat

/**
 * The permissions of the camera scan from Android 13 on: camera and images.
 */
fun getCameraPermissionsTiramisu(): List<String> =
    listOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)

/**
 * The permissions of the camera scan before Android 13: camera and storage.
 */
fun getCameraPermissionsBeforeTiramisu(): List<String> = listOf(
    Manifest.permission.CAMERA,
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

/**
 * File access: from Android 11 on the all-files access, before it read and write storage.
 */
fun checkPermission(context: Context): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // All-files access is granted in system settings, not by a runtime request.
        Environment.isExternalStorageManager()
    } else {
        // Both storage permissions must be granted.
        context.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

/**
 * The extension and the top-level function would compile to the same static
 * checkPermission(Context), so this one needs another JVM name.
 */
@JvmName("checkPermissionOf")
fun Context.checkPermission(): Boolean = checkPermission(this)

/**
 * Every permission that requestCameraStorageManager asks for is granted.
 */
fun checkCameraPermission(context: Context): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // From Android 13 on, READ_MEDIA_IMAGES takes the place of the storage permissions.
        context.isGranted(*getCameraPermissionsTiramisu().toTypedArray())
    } else {
        context.isGranted(*getCameraPermissionsBeforeTiramisu().toTypedArray())
    }

/**
 * Renamed for the JVM for the same clash as checkPermissionOf.
 */
@JvmName("checkCameraPermissionOf")
fun Context.checkCameraPermission(): Boolean = checkCameraPermission(this)

/**
 * With no permissions given, all() returns true.
 */
private fun Context.isGranted(vararg permissions: String): Boolean = permissions.all {
    ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
}
