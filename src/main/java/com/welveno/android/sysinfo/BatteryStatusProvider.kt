/*
 * Reads the sticky battery broadcast and reduces it to a charging flag, plug type and a percentage
 * rounded to two decimals. It falls back to default values when no broadcast is available.
 */
package com.welveno.android.sysinfo

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import kotlin.math.roundToLong

object BatteryStatusProvider {

    /**
     * For example, 87.456 becomes 8745.6, then 8746, then 87.46. roundToLong throws on NaN, and
     * the catch then returns the value unrounded.
     */
    fun Double.round2(): Double {
        return try {
            (this * 100.0).roundToLong() / 100.0
        } catch (e: Exception) {
            this
        }
    }

    fun getBatteryStatusIntent(context: Context): Intent? {
        // Passing a null receiver registers nothing and only returns the current sticky intent, or
        // null if there is none.
        return context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    fun getBatteryStatus(context: Context): BatteryStatus {
        val intent = getBatteryStatusIntent(context) ?: return BatteryStatus()
        val status: Int = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        // A full battery counts as charging here.
        val isCharging: Boolean = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL
        val chargePlug: Int = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        val level: Int = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale: Int = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Scale is converted to Float so that 45/100 gives 45.0 rather than the integer result 0.
        // A missing level or scale reports 0.0.
        val levelPercentage = if (level == -1 || scale == -1) {
            0.0
        } else (level / scale.toFloat() * 100.0).round2()

        return BatteryStatus(isCharging, chargePlug, levelPercentage)
    }


    /**
     * The defaults are what callers receive when no battery intent exists, with -1 meaning unknown
     * plug type.
     */
    data class BatteryStatus(
        val isCharging: Boolean = false,
        val chargingType: Int = -1,
        val levelPercentage: Double = 0.0
    )

}
