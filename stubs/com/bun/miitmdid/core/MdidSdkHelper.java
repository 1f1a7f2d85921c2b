/*
 * Stand-in for the MSA OAID SDK's MdidSdkHelper (com.bun.miitmdid), whose Java classes are not
 * served here. This host has no OAID service: the certificate is taken, and the SDK answers at
 * once through the listener with a supplier that is not supported and has no OAID.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public final class MdidSdkHelper {
    private MdidSdkHelper() {
    }

    public static boolean InitCert(Context context, String cert) {
        // Any non-empty certificate passes; the SDK verifies the certificate itself.
        return cert != null && !cert.isEmpty();
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.onSupport(new IdSupplier() {
            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public String getOAID() {
                return null;
            }
        });
        return InfoCode.INIT_INFO_RESULT_OK;
    }
}
