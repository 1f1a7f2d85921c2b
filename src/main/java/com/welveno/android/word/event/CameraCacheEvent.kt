/*
 * Event carrying two flags, addMore and deleteCache, both false by default.
 */
package com.welveno.android.word.event

data class CameraCacheEvent(val addMore: Boolean = false, val deleteCache: Boolean = false)
