package com.welveno.android.word.extensions

import com.welveno.android.word.BuildConfig

/**
 * The app's flavour (BuildConfig.FLAVOR_csxw) decides which screens and texts are used.
 */
fun isKykjeditor(): Boolean = BuildConfig.FLAVOR_csxw == "kykjeditor"

/**
 * Each check compares the exact flavour name; a flavour not listed here makes all three false.
 */
fun isDocument(): Boolean = BuildConfig.FLAVOR_csxw == "document"

fun isRzxkofficeflow(): Boolean = BuildConfig.FLAVOR_csxw == "rzxkofficeflow"

/**
 * The simple document flavours have no "create file" entry.
 */
fun hideCreateFile(): Boolean = isDocument() || isRzxkofficeflow() || isKykjeditor()
