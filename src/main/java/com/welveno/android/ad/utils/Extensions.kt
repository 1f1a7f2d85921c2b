package com.welveno.android.ad.utils

import java.util.Calendar

/** "1" for true and "0" for false, as the ad server reads flags. */
fun Boolean.toNumberString(): String = if (this) "1" else "0"

/** The start (00:00) of tomorrow, in epoch milliseconds of the device's time zone. */
fun tomorrowTime(): Long = Calendar.getInstance().apply {
    // The day is added first, so Calendar rolls over month and year ends before the time is
    // zeroed.
    add(Calendar.DAY_OF_YEAR, 1)
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.timeInMillis
