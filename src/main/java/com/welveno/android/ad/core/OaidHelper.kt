package com.welveno.android.ad.core

import android.content.Context
import com.bun.miitmdid.core.InfoCode
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier

/**
 * Asks the device's OAID service through the MSA SDK (whose native library AdSdk.init loads),
 * certified by the app's accessPem, and hands the OAID, or null where there is none, to [callBack].
 */
internal class OaidHelper(private val callBack: AppOaidCallBack) : IIdentifierListener {

    interface AppOaidCallBack {
        fun getOaidCallBack(oaid: String?)
    }

    fun getDeviceIds(context: Context, accessPem: String) {
        // The certificate is installed before InitSdk so the SDK can use it.
        MdidSdkHelper.InitCert(context, accessPem)
        val code = MdidSdkHelper.InitSdk(context, false, this)
        // Only these two codes bring an answer through onSupport; any other means no OAID.
        if (code != InfoCode.INIT_INFO_RESULT_OK && code != InfoCode.INIT_INFO_RESULT_DELAY) {
            callBack.getOaidCallBack(null)
        }
    }

    override fun onSupport(supplier: IdSupplier?) {
        // A null or unsupported supplier gives null, not an empty OAID, so the callback has one
        // meaning for none.
        callBack.getOaidCallBack(if (supplier?.isSupported == true) supplier.oaid else null)
    }
}
