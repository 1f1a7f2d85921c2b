/*
 * Event carrying a success flag that defaults to false.
 */
package com.welveno.android.word.event

data class WordCovertEvent(val success: Boolean = false)
