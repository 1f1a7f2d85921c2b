/*
 * Stand-in for splitties-systemservices (com.louiscad.splitties), which is not served here: the
 * app's system services, looked up on the application context. Only the members the app calls
 * are here.
 */
package splitties.systemservices

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Context

val appOpsManager: AppOpsManager
    get() = appCtx.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager

/** The running application, as the platform's ActivityThread holds it. */
private val appCtx: Context
    @SuppressLint("PrivateApi")
    get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication")
        .invoke(null) as Context
