/*
 * Tells the device's vendor family by matching Build.MANUFACTURER, ignoring case, against brand
 * names.
 */
package com.welveno.android.ad.utils

import android.os.Build

/** The device's vendor, as its build reports it. */
object DeviceHelper {
    /**
     * False when no name matches, and for an empty list.
     */
    private fun manufacturerIs(vararg names: String) = names.any { Build.MANUFACTURER.equals(it, true) }

    fun isMIUI() = manufacturerIs("Xiaomi", "Redmi")

    fun isOppo() = manufacturerIs("OPPO", "realme", "OnePlus")

    fun isVivo() = manufacturerIs("vivo", "iQOO")

    fun isHuawei() = manufacturerIs("HUAWEI", "HONOR")
}
