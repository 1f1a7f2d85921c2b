package com.welveno.android.ad.core

import android.content.Context

/**
 * Asks the device's OAID service (MSA) for the OAID, certified by the app's accessPem, and hands
 * the answer to [callBack]. The MSA service is not present on this host (its native library is an
 * empty stand-in), so the answer is always "no OAID": null.
 */
internal class OaidHelper(private val callBack: AppOaidCallBack) {

    interface AppOaidCallBack {
        fun getOaidCallBack(oaid: String?)
    }

    fun getDeviceIds(context: Context, accessPem: String) {
        callBack.getOaidCallBack(null)
    }
}
