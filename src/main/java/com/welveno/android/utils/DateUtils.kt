/*
 * Turns millisecond timestamps, Dates and durations into Chinese-language display text, and
 * answers calendar questions about them relative to the current clock. A set of lazily built
 * SimpleDateFormat instances with fixed patterns is shared by the formatting functions. The
 * day-comparison helpers each read the year and day-of-year from a Calendar in the default time
 * zone. The relative-time formatters chain these checks in a fixed order, falling from the nearest
 * bucket (minutes, today, yesterday, this week) to an absolute date pattern. Birthday strings go
 * through parseDate, whose 0 result signals a failed parse.
 */
package com.welveno.android.utils

import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Typed Long so every derived constant is Long; ONE_MONTH is 2,592,000,000 ms, which would exceed
 * Int's maximum of 2,147,483,647.
 */
const val ONE_SECOND:Long = 1000
const val ONE_MINUTE = ONE_SECOND * 60
const val ONE_HOUR = ONE_MINUTE * 60
const val ONE_DAY = ONE_HOUR * 24
const val ONE_WEEK = ONE_DAY * 7
/**
 * A month here is a flat 30 days, not a calendar month.
 */
const val ONE_MONTH = ONE_DAY * 30

/**
 * Each formatter is created on first use and then reused by every caller; the patterns use
 * Locale.CHINA but format in the default time zone.
 */
val notSameYearDateFormat by lazy {
    SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
}
val notSameYearDateFormat2 by lazy {
    SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)
}
val commentDateFormat by lazy {
    SimpleDateFormat("MM/dd HH:mm", Locale.CHINA)
}
val sameYearDateFormat by lazy {
    SimpleDateFormat("MM/dd", Locale.CHINA)
}
val dateFormat by lazy {
    SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
}

val dateFormat2 by lazy {
    SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
}

val dateFormat3 by lazy {
    SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
}

val chatDateFormat by lazy {
    SimpleDateFormat("HH:mm", Locale.CHINA)
}
//年月日 时间
fun formatDateTime(date: Date): String{
    return notSameYearDateFormat.format(date)
}
//年月日
fun formatDate(timestamp: Long): String {

    return dateFormat.format(Date(timestamp))
}

fun formatCommentDate(date: Date): String{
    return commentDateFormat.format(date)
}

/**
 * One Calendar is reused: the timestamp's year is read before the instance is moved to the current
 * time.
 */
fun isSameYear(timestamp: Long): Boolean {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timestamp
    val oldYear =  calendar.get(Calendar.YEAR)
    calendar.timeInMillis = System.currentTimeMillis()
    return oldYear == calendar.get(Calendar.YEAR)
}

fun isYesterday(timestamp: Long): Boolean {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timestamp
    val oldYear =  calendar.get(Calendar.YEAR)
    val oldDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)

    calendar.timeInMillis = System.currentTimeMillis()
    // Going back one day from now rolls over a year's start, so December 31 is January 1's
    // yesterday; compared in the default time zone.
    calendar.add(Calendar.DAY_OF_YEAR, -1)
    val newYear = calendar.get(Calendar.YEAR)
    val newDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
    return newYear == oldYear && newDayOfYear == oldDayOfYear
}

/**
 * True when the timestamp's year and day-of-year match today's in the default time zone, whatever
 * the hour.
 */
fun isSameDay(timestamp: Long): Boolean {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timestamp
    val oldYear =  calendar.get(Calendar.YEAR)
    val oldDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)

    calendar.timeInMillis = System.currentTimeMillis()
    val newYear = calendar.get(Calendar.YEAR)
    val newDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
    return newYear == oldYear && newDayOfYear == oldDayOfYear
}

/**
 * Returns now plus one calendar day at the same wall-clock time.
 */
fun tomorrowTime(): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = System.currentTimeMillis()
    calendar.add(Calendar.DAY_OF_MONTH, 1)
    return calendar.timeInMillis
}

/**
 * Keeps the date and sets the clock to 23:59:59.999, the last millisecond of that day in the
 * default time zone.
 */
fun endTimeOfDay(timestamp: Long): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timestamp
    calendar.set(Calendar.HOUR_OF_DAY, 23)
    calendar.set(Calendar.MINUTE, 59)
    calendar.set(Calendar.SECOND, 59)
    calendar.set(Calendar.MILLISECOND, 999)
    return calendar.timeInMillis
}

/**
 * 同一年内且相差不足7天
 */
fun isSameWeek(timestamp: Long): Boolean {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timestamp
    val oldYear =  calendar.get(Calendar.YEAR)
    val oldDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)

    calendar.timeInMillis = System.currentTimeMillis()
    val newYear = calendar.get(Calendar.YEAR)
    val newDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
    // Only the day-of-year difference counts, so a timestamp 6 days earlier in the same year
    // passes, while one from the previous year never does.
    return newYear == oldYear && newDayOfYear - oldDayOfYear < 7
}

/**
 * Maps Calendar.DAY_OF_WEEK to a weekday label; the else branch supplies the Sunday label.
 */
fun formatWeek(timestamp: Long): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timestamp

    return when (calendar.get(Calendar.DAY_OF_WEEK)) {
        Calendar.MONDAY -> {
            "星期一"
        }
        Calendar.TUESDAY -> {
            "星期二"
        }
        Calendar.WEDNESDAY -> {
            "星期三"
        }
        Calendar.THURSDAY -> {
            "星期四"
        }
        Calendar.FRIDAY -> {
            "星期五"
        }
        Calendar.SATURDAY -> {
            "星期六"
        }
        else -> {
            return "星期日"
        }
    }

}

/**
 * These four divide by the matching constant and truncate toward zero, e.g. 119,999 ms gives 1
 * minute.
 */
fun formatSeconds(mills: Long): Long {
    return mills / ONE_SECOND
}

fun formatMinutes(mills: Long): Long {
    return mills / ONE_MINUTE
}

fun formatHours(mills: Long): Long {
    return mills / ONE_HOUR
}

fun formatDays(mills: Long): Long {
    return mills / ONE_DAY
}

/**
 * A null date gives null; otherwise the result is built from the month, the day and a weekday
 * label.
 */
fun formatDateText(date: Date?): CharSequence? {
    if (date == null){
        return null
    }
    val calendar = Calendar.getInstance()
    calendar.time = date
    val month = calendar.get(Calendar.MONTH)
    val day = calendar.get(Calendar.DAY_OF_MONTH)
    val week = calendar.get(Calendar.DAY_OF_WEEK)
    var weekText = ""
    when (week) {
        Calendar.MONDAY -> {
            weekText = "周一"
        }
        Calendar.TUESDAY -> {
            weekText = "周二"
        }
        Calendar.WEDNESDAY -> {
            weekText = "周三"
        }
        Calendar.THURSDAY -> {
            weekText = "周四"
        }
        Calendar.FRIDAY -> {
            weekText = "周五"
        }
        Calendar.SATURDAY -> {
            weekText = "周六"
        }
        else -> {
            weekText = "周日"
        }
    }
    // Calendar.MONTH is zero-based, so January (0) prints as 1.
    return "${month +1}月${day}日 $weekText"
}

/**
 * Non-positive input yields an empty string. Buckets are checked from the smallest, so 90 minutes
 * (5,400,000 ms) reaches the hour branch and prints 1 through truncating division. Beyond a week
 * it falls back to a yyyy/MM/dd date.
 */
fun formatHumanReadableMinutes(timeInMills:Long): String {
    if (timeInMills <= 0){
        return ""
    }
    val now = System.currentTimeMillis()
    val diff = now - timeInMills
    if (diff < ONE_MINUTE){
        return "刚刚"
    }
    if (diff < ONE_HOUR){
        return "${formatMinutes(diff)}分钟前"
    }
    if (diff < ONE_DAY){
        return "${formatHours(diff)}小时前"
    }
    if (diff < ONE_WEEK){
        return "${formatDays(diff)}天前"
    }
    return  dateFormat2.format(Date(timeInMills))


}
/**
 * Only exactly 0 yields empty text. The checks run in order: today, yesterday, same week, then
 * absolute date. Because yesterday is tested before isSameWeek, a timestamp from the previous
 * calendar day never reaches the days-ago text.
 */
fun formatHumanReadableDay(timeInMills:Long):String{
    if (timeInMills == 0L){
        return ""
    }
    val diff = System.currentTimeMillis() - timeInMills
    if (isSameDay(timeInMills) && diff < ONE_DAY){
        return "今天"
    }
    if (isYesterday(timeInMills)){
        return "昨天"
    }
    if (isSameWeek(timeInMills)){
        // Days are truncated: a timestamp 2.5 days old (216,000,000 ms) prints 2.
        return "${formatDays(diff)}天前"
    }
    // Outside the week window the year decides the pattern: MM/dd for this year, yyyy-MM-dd HH:mm
    // otherwise.
    return if (isSameYear(timeInMills))
        sameYearDateFormat.format(Date(timeInMills))
    else
        notSameYearDateFormat.format(Date(timeInMills))

}
/**
 * Same decision order as formatHumanReadableDay; only the fallback patterns differ, using the
 * year-month-day forms with Chinese unit characters.
 */
fun formatHumanReadableDay2(timeInMills:Long):String{
    if (timeInMills == 0L){
        return ""
    }
    val diff = System.currentTimeMillis() - timeInMills
    if (isSameDay(timeInMills) && diff < ONE_DAY){
        return "今天"
    }
    if (isYesterday(timeInMills)){
        return "昨天"
    }
    if (isSameWeek(timeInMills)){
        return "${formatDays(diff)}天前"
    }
    return if (isSameYear(timeInMills))
        dateFormat3.format(Date(timeInMills))
    else
        notSameYearDateFormat2.format(Date(timeInMills))

}
/**
 * Like formatHumanReadableMinutes, but with a five-minute just-now window (300,000 ms), hour text
 * only within today, and yesterday shown with its HH:mm time.
 */
fun formatConversationTime(timeInMills:Long):String{
    if (timeInMills == 0L){
        return ""
    }
    val now = System.currentTimeMillis()
    val diff = now - timeInMills
    if (diff < ONE_MINUTE * 5){
        return "刚刚"
    }
    if (diff < ONE_HOUR){
        return "${formatMinutes(diff)}分钟前"
    }
    if (isSameDay(timeInMills) && diff < ONE_DAY){
        return "${formatHours(diff)}小时前"
    }
    if (isYesterday(timeInMills)){
        return "昨天${chatDateFormat.format(Date(timeInMills))}"
    }
    if (isSameWeek(timeInMills)){
        return "${formatDays(diff)}天前"
    }
    return if (isSameYear(timeInMills))
        sameYearDateFormat.format(Date(timeInMills))
    else
        notSameYearDateFormat.format(Date(timeInMills))

}
/**
 * 计算年龄
 */
fun calculateAge(birthday:String):Int{
    // parseDate returns 0 for unparsable text, which is reported here as -1.
    val date = parseDate(birthday)
    if (date == 0L){
        return -1
    }
    val cal = Calendar.getInstance()
    cal.timeInMillis = System.currentTimeMillis()
    val year = cal[Calendar.YEAR]
    // Month and day are packed as month*100+day for a single comparison. On March 5 this gives
    // 2*100+5=205, and a June 10 birthday gives 5*100+10=510; since 205<510, the age is one less
    // than the year difference.
    val monthDay = cal[Calendar.MONTH] * 100 + cal[Calendar.DAY_OF_MONTH]
    cal.timeInMillis = date
    // A birthday whose month and day have not come yet this year counts one year less.
    return year - cal[Calendar.YEAR] - if (monthDay < cal[Calendar.MONTH] * 100 + cal[Calendar.DAY_OF_MONTH]) 1 else 0
}

/**
 * 格式化成时分秒或分秒
 */
fun formatDuration(duration:Long): String {
    // formatElapsedTime takes whole seconds, so milliseconds are truncated first; the output is
    // MM:SS below an hour and H:MM:SS above.
    return DateUtils.formatElapsedTime(duration / ONE_SECOND)
}
/**
 * 格式化成时分,时单位保留到天
 */
fun formatCountDuration(duration:Long):String{
    // Example: 90,061,000 ms gives 90,061 s, 1,501 min, 25 h and 1 day, printed as 1 day plus 25 %
    // 24 = 1 hour.
    val seconds = duration / ONE_SECOND
    val minute = seconds / 60
    val hours = minute / 60
    val days = hours / 24
    // days / 3 is positive exactly when days is 3 or more.
    if (days / 3 > 0){
        return "大于3天"
    }
    return when {
        days > 0 -> {
            String.format("%d天 %d小时",days,hours % 24)
        }
        hours > 0 -> {
            String.format("%d小时 %d分钟",hours,minute % 60)
        }
        minute > 0 -> {
            String.format("%d分钟 %d秒",minute,seconds % 60)
        }
        else -> {
            // Only this branch clamps negatives, so a negative duration prints 0 seconds.
            String.format("%d秒",Math.max(0,seconds))
        }
    }
}
/**
 * 按每秒5MB估算传输剩余时长
 */
fun formatCountDurationByRate(size: Long): String {
    // Bytes divided by 1024 twice give MiB, and dividing by 5 gives seconds at 5 MiB per second.
    // For example, 1,572,864,000 bytes is 1,500 MiB, or 300 s, printed as 5 minutes 0 seconds.
    val seconds = size / 1024 / 1024 / 5
    val minute = seconds / 60
    val hours = minute / 60
    val days = hours / 24
    if (days / 3 > 0){
        return "大于3天"
    }
    return when {
        days > 0 -> {
            // Same buckets as formatCountDuration, but without spaces between the units.
            String.format("%d天%d小时",days,hours % 24)
        }
        hours > 0 -> {
            String.format("%d小时%d分钟",hours,minute % 60)
        }
        minute > 0 -> {
            String.format("%d分钟%d秒",minute,seconds % 60)
        }
        else -> {
            String.format("%d秒",Math.max(0,seconds))
        }
    }
}
fun parseDate(dateStr:String): Long {
    try {
        // Parses yyyy-MM-dd as midnight in the default time zone; a null result or any exception
        // becomes 0, which callers read as failure.
        return dateFormat.parse(dateStr)?.time ?: 0
    }catch (e:Exception){
        return 0
    }

}

/**
 * Any value other than SUNDAY through FRIDAY, including out-of-range ones, maps to the Saturday
 * label.
 */
fun getDayOfWeekText(dayOfWeek: Int):String{
    return when (dayOfWeek) {
        Calendar.SUNDAY -> "周日"
        Calendar.MONDAY -> "周一"
        Calendar.TUESDAY -> "周二"
        Calendar.WEDNESDAY -> "周三"
        Calendar.THURSDAY -> "周四"
        Calendar.FRIDAY -> "周五"
        else -> "周六"
    }
}

fun formatDateTime(timestamp: Long): String {
    // Overloads formatDateTime(Date) but uses a slash pattern and the default locale, and builds a
    // fresh formatter on every call.
    return SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(Date(timestamp))
}
