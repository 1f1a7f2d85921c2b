/*
 * Event carrying a camera mode string; @Keep protects it from code shrinking.
 */
package com.welveno.android.word.event

import androidx.annotation.Keep

@Keep
data class CameraModeEvent(val mode: String)
