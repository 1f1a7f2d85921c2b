package com.welveno.android.ad.utils

/**
 * Debug log of the ad callbacks' default methods, written through [AdLog].
 */
class Timber {
    companion object Forest {
        /**
         * Every message shares one tag and is dropped before AdLog.init.
         */
        fun d(message: String) = AdLog.d("CJAdSdk.Timber", message)
    }
}
