package com.welveno.android.ad.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.welveno.android.ad.activity.AdWebViewActivity

/**
 * Follows a local ad's link: jump type "2" opens it outside the app (browser, app market or
 * deep link), any other type in the ad web page.
 */
object JumpHelper {
    fun jump(context: Context, jumpType: String, jumpUrl: String) {
        // An empty link opens nothing, whatever the jump type.
        if (jumpUrl.isEmpty()) return
        if (jumpType == "2") {
            // NEW_TASK lets a context that is not an activity start the view.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // When no app handles the link, the exception is logged rather than thrown.
            runCatching { context.startActivity(intent) }
                .onFailure { AdLog.e("CJAdSdk.Jump", it, "no app opens $jumpUrl") }
        } else {
            AdWebViewActivity.launch(context, jumpUrl)
        }
    }
}
