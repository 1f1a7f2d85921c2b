/*
 * Keeps the ConnectivityManager that init fetches, and uses it to tell whether the device is
 * online.
 */
package com.welveno.android.ad.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    private var connectivityManager: ConnectivityManager? = null

    fun init(context: Context) {
        // The cast throws if the lookup returns null.
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /** Whether the active network is connected; false before [init]. */
    @Suppress("DEPRECATION")
    fun isNetworkConnected(): Boolean = connectivityManager?.activeNetworkInfo?.isConnected == true
}
