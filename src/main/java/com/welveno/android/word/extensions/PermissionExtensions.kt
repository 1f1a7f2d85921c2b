/*
 * Extension functions that ask for storage, image, process-killing and camera-related runtime
 * permissions through PermissionX, and check or open the usage-access setting. Each request shows
 * an explanation dialog just before the request is started and dismisses it in the result callback
 * whatever the outcome. Fragment overloads delegate to the host activity. The image and camera
 * requests choose their permission set by API level, splitting at TIRAMISU. A permanently denied
 * permission leads to a go-to-settings dialog, and the caller's callback runs only when every
 * requested permission is granted; on denial nothing is called back.
 */
package com.welveno.android.word.extensions

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.welveno.android.word.dialog.PermissionExplainDialog
import com.welveno.android.word.utils.getCameraPermissionsTiramisu
import com.welveno.android.word.utils.getCameraPermissionsBeforeTiramisu
import com.permissionx.guolindev.PermissionMediator
import com.permissionx.guolindev.PermissionX
import splitties.systemservices.appOpsManager

/**获取PermissionX权限申请入口*/
fun FragmentActivity.permissionX(): PermissionMediator = PermissionX.init(this)

fun Fragment.permissionX(): PermissionMediator = PermissionX.init(this)

/**
 * 请求外部存储权限
 */
fun Fragment.requestExternalStorageManager(onPermissionGranted: () -> Unit) {
    // requireActivity throws IllegalStateException if the fragment is not attached, so call this
    // only while the fragment is attached.
    requireActivity().requestExternalStorageManager(onPermissionGranted)
}

fun FragmentActivity.requestExternalStorageManager(onPermissionGranted: () -> Unit) {
    // From TIRAMISU (API 33) on, image reads are gated by READ_MEDIA_IMAGES, so that is requested
    // instead of the legacy external-storage pair.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        val dialog = PermissionExplainDialog.createDialog(
            this, "存储权限使用说明", "当前功能需要申请存储权限，用于实现文件管理等功能"
        )
        // The dialog is shown before the request starts and is dismissed only inside the request
        // callback, so it stays up for the whole request and closes whatever the result.
        dialog.show()
        permissionX()
            .permissions(Manifest.permission.READ_MEDIA_IMAGES)
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "媒体文件权限已被拒绝，如需使用文件管理功能请去开启该权限 ",
                    "去开启",
                    "不开启"
                )
            }
            .request { allGranted, _, _ ->
                dialog.dismiss()
                // allGranted is false if any listed permission was denied, so a partial grant
                // silently skips onPermissionGranted.
                if (allGranted) {
                    onPermissionGranted()
                }
            }
    } else {
        val dialog = PermissionExplainDialog.createDialog(
            this, "存储权限使用说明", "当前功能需要申请存储权限，用于实现文件管理等功能"
        )
        dialog.show()
        // Both legacy permissions must be granted; granting read but refusing write still counts
        // as a denial here.
        permissionX()
            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "文件读写权限已被拒绝，如需使用文件管理功能请去开启该权限 ",
                    "去开启",
                    "不开启"
                )
            }
            .request { allGranted, _, _ ->
                dialog.dismiss()
                if (allGranted) {
                    onPermissionGranted()
                }
            }
    }
}

/**存储权限申请*/
fun Fragment.requestImageMediaPermission(onPermissionGranted: () -> Unit) {
    // Same delegation as the other Fragment overloads; it throws if the fragment is detached.
    requireActivity().requestImageMediaPermission(onPermissionGranted)
}
/**
 * 请求媒体权限
 */
fun FragmentActivity.requestImageMediaPermission(onPermissionGranted: () -> Unit) {
    // Requests the same permission sets as requestExternalStorageManager; only the dialog texts
    // differ.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        val dialog = PermissionExplainDialog.createDialog(this, "图片读写权限", "获取读写权限是为了保存图片到手机")
        dialog.show()
        permissionX()
            .permissions(Manifest.permission.READ_MEDIA_IMAGES)
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "图片读写权限已被拒绝，如需保存图片到相册请去开启该权限 ",
                    "去开启",
                    "不开启"
                )
            }
            .request { allGranted, _, _ ->
                dialog.dismiss()
                if (allGranted) {
                    onPermissionGranted()
                }
            }
    } else {
        val dialog = PermissionExplainDialog.createDialog(this, "文件读写权限", "获取读写权限是为了保存图片到手机")
        dialog.show()
        permissionX()
            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "文件读写权限已被拒绝，如需使用文件管理功能请去开启该权限 ",
                    "去开启",
                    "不开启"
                )
            }
            .request { allGranted, _, _ ->
                dialog.dismiss()
                if (allGranted) {
                    onPermissionGranted()
                }
            }
    }
}
/**
 * 请求结束后台进程权限
 */
fun Fragment.requestKillBackgroundProcess(onPermissionGranted: () -> Unit) {
    requireActivity().requestKillBackgroundProcess(onPermissionGranted)
}
/**
 * Requests a single permission, following the same dialog, settings-redirect and callback pattern
 * as the storage requests.
 */
fun FragmentActivity.requestKillBackgroundProcess(onPermissionGranted: () -> Unit) {
    val dialog = PermissionExplainDialog.createDialog(this, "结束后台进程权限", "手机加速需要获取结束后台进程权限")
    dialog.show()
    permissionX()
        .permissions(Manifest.permission.KILL_BACKGROUND_PROCESSES)
        .onForwardToSettings { scope, deniedList ->
            scope.showForwardToSettingsDialog(
                deniedList,
                "结束后台进程权限已被拒绝，如需使用手机加速功能请去开启该权限 ",
                "去开启",
                "不开启"
            )
        }
        .request { allGranted, _, _ ->
            dialog.dismiss()
            if (allGranted) {
                onPermissionGranted()
            }
        }
}

/**
 * 检查是否已获得应用使用记录权限
 */
fun Context.checkUsageStats(): Boolean {
    // From Q on, unsafeCheckOpNoThrow is used and checkOpNoThrow is kept for older releases; both
    // read the usage-stats app-op mode for this app's own uid and package.
    val mode: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        appOpsManager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), packageName)
    } else {
        appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), packageName)
    }
    // MODE_DEFAULT means the op was never set explicitly, so the answer falls back to the
    // PACKAGE_USAGE_STATS permission check; otherwise only MODE_ALLOWED gives true, and modes such
    // as MODE_IGNORED or MODE_ERRORED give false.
    return if (mode == AppOpsManager.MODE_DEFAULT) {
        checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
    } else (mode == AppOpsManager.MODE_ALLOWED)
}

/**
 * 打开应用使用记录设置界面,将使用记录权限赋予APP
 */
fun Context.openUsagePermissionSetting() {
    // Nothing reports back from the settings screen, so callers have to call checkUsageStats again
    // after the user returns.
    startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).also {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context; CLEAR_TASK, used
        // with it, clears any existing task for the settings activity before it starts.
        it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    })
}

/**
 * Delegates to the activity version; it throws if the fragment is not attached.
 */
fun Fragment.requestCameraStorageManager(onPermissionGranted: () -> Unit) {
    requireActivity().requestCameraStorageManager(onPermissionGranted)
}
/**
 * 请求Word识别等功能所需的权限
 */
fun FragmentActivity.requestCameraStorageManager(onPermissionGranted: () -> Unit) {
    // The permission lists come from getCameraPermissionsTiramisu or
    // getCameraPermissionsBeforeTiramisu, chosen by API level.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Built with only the activity, so the dialog uses whatever default title and text
        // createDialog supplies.
        val dialog = PermissionExplainDialog.createDialog(this)
        dialog.show()
        // PermissionX.init is called directly here, which is the same thing permissionX() returns.
        PermissionX.init(this)
            .permissions(getCameraPermissionsTiramisu())
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "权限已被拒绝，如需使用Word识别等功能请去开启该权限 ",
                    "去开启",
                    "不开启"
                )
            }
            .request { allGranted, _, _ ->
                dialog.dismiss()
                if (allGranted) {
                    onPermissionGranted()
                }
            }
    } else {
        val dialog = PermissionExplainDialog.createDialog(this)
        dialog.show()
        PermissionX.init(this)
            .permissions(getCameraPermissionsBeforeTiramisu())
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "权限已被拒绝，如需使用Word识别等功能请去开启该权限 ",
                    "去开启",
                    "不开启"
                )
            }
            .request { allGranted, _, _ ->
                dialog.dismiss()
                if (allGranted) {
                    onPermissionGranted()
                }
            }
    }

}
