/*
 * Builds SQL WHERE, ORDER BY and paging text for MediaStore queries as plain strings. The String
 * extensions turn a column name into one condition, with values wrapped in single quotes. The
 * StringBuilder extensions join those conditions with AND or OR and parentheses. selection() runs
 * the caller's block inside a builder and puts the hidden-file filter first unless showHiddenFile
 * is true.
 */
package com.welveno.android.filemanager.paging

import android.provider.MediaStore

fun selection(showHiddenFile: Boolean = false, block: StringBuilder.() -> Unit): String {
    return buildString {
        // With hidden files excluded the result reads "(display_name not like '.%') AND
        // (…block…)", and the caller's conditions are grouped so any OR inside them stays within
        // the parentheses.
        if (!showHiddenFile) {
            filterHidden()
            and()
            group {
                block()
            }
        } else {
            block()
        }
    }
}

fun StringBuilder.filterHidden(): StringBuilder {
    return group {
        MediaStore.MediaColumns.DISPLAY_NAME.notStartWith(".")
            .let { append(it) }
    }
}

fun StringBuilder.and(): StringBuilder {
    // The connector is skipped while the builder is still empty, so the text never starts with "
    // AND ".
    if (isNotEmpty()) append(" AND ")
    return this
}

fun StringBuilder.and(text: String?): StringBuilder {
    // Nothing is appended when the builder is empty or text is null or empty, whereas and() checks
    // only the builder.
    if (isNotEmpty() && !text.isNullOrEmpty()) {
        append(" AND ")
        append(text)
    }
    return this
}

fun StringBuilder.or(): StringBuilder {
    if (isNotEmpty()) append(" OR ")
    return this
}

fun StringBuilder.or(text: String?): StringBuilder {
    if (isNotEmpty() && !text.isNullOrEmpty()) {
        append(" OR ")
        append(text)
    }
    return this
}

fun StringBuilder.group(block: StringBuilder.() -> Unit): StringBuilder {
    append("(")
    block()
    append(")")
    return this
}

// 构建分页
fun paging(limit: Int, offset: Int): String? {
    // A negative limit or offset gives null; zero passes, so paging(20, 0) gives " limit 20 offset
    // 0".
    if (limit < 0 || offset < 0) return null
    return " limit $limit offset $offset"
}

fun String.eq(value: Any): String {
    return "$this = '$value'"
}

fun String.ne(value: Any): String {
    return "$this != '$value'"
}

/**
 * Doubles each single quote, so O'Neil becomes O''Neil, as SQL expects inside a quoted literal.
 */
fun String.buildSafeSqlQuery(): String {
    return replace("'", "''")
}

fun <T : Any> String.notIn(values: Array<T>): String {
    // An empty array gives an empty string, which and(text) then leaves out;
    // "mime_type".notIn(arrayOf("a", "b")) gives "mime_type not in ('a','b') ".
    return if (values.isEmpty()) "" else values.joinToString(
        prefix = "$this not in (",
        postfix = ") ",
        transform = { "'$it'" })
}

fun <T : Any> String.In(values: Array<T>): String {
    return if (values.isEmpty()) "" else values.joinToString(
        prefix = "$this in (",
        postfix = ") ",
        transform = { "'$it'" })
}

fun String.gte(value: Any): String {
    return "$this >= '$value'"
}

fun String.gt(value: Any): String {
    return "$this > '$value'"
}

fun String.lte(value: Any): String {
    return "$this <= '$value'"
}

fun String.lt(value: Any): String {
    return "$this < '$value'"
}

fun String.notStartWith(value: Any): String {
    return "$this not like '$value%'"
}

fun String.startWith(value: Any): String {
    return "$this like '$value%'"
}

/**
 * Each value becomes its own like condition, joined with OR inside parentheses;
 * "path".startWith(arrayOf("/a", "/b")) gives "(path like '/a%' OR path like '/b%')".
 */
fun <T : Any> String.startWith(values: Array<T>): String {
    return if (values.isEmpty()) "" else values.joinToString(
        separator = " OR ",
        prefix = "(",
        postfix = ")",
        transform = { "$this like '$it%'" })
}

fun String.contain(value: Any): String {
    return "$this like '%$value%'"
}

fun <T : Any> String.contain(values: Array<T>): String {
    return if (values.isEmpty()) "" else values.joinToString(
        separator = " OR ",
        prefix = "(",
        postfix = ")",
        transform = { "$this like '%$it%'" })
}

fun <T : Any> String.contain(values: List<T>): String {
    return if (values.isEmpty()) "" else values.joinToString(
        separator = " OR ",
        prefix = "(",
        postfix = ")",
        transform = { "$this like '%$it%'" })
}

fun String.notContain(value: Any): String {
    return "$this not like '%$value%'"
}

fun String.isNull(value: Any): String {
    return "$this is null"
}

fun String.isNotNull(value: Any): String {
    return "$this is not null"
}

fun String.between(range: Pair<*, *>): String {
    return "$this between ${range.first} and ${range.second}"
}

fun String.asc(): String {
    return "$this asc"
}

fun String.desc(): String {
    return "$this desc"
}
