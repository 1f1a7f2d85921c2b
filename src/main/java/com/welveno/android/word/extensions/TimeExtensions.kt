/*
 * Builds slash-separated date strings and defines durations in milliseconds.
 */
package com.welveno.android.word.extensions

import java.util.Calendar

fun jointDateStr(year: Int, month: Int, day: Int): String {
    // Pads month and day below 10 with one zero, so month 3 and day 12 give "03" and "12"; the
    // year is not padded.
    return "$year/${if (month < 10) "0" else ""}$month/${if (day < 10) "0" else ""}$day"
}

fun todayStr(): String {
    val calendar = Calendar.getInstance()
    // Calendar months are zero-based, hence the +1 before formatting.
    return jointDateStr(
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH) + 1,
        calendar.get(Calendar.DAY_OF_MONTH)
    )
}
const val SECOND = 1000L
const val MINUTE = SECOND * 60
const val HOUR = MINUTE * 60
const val DAY = HOUR * 24
const val WEEK = DAY * 7
/**
 * A fixed 30 days, not a calendar month.
 */
const val MONTH = DAY * 30
