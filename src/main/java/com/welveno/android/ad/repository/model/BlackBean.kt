/*
 * Wraps one nullable isBlack string, and @Keep stops shrinkers from removing it.
 */
package com.welveno.android.ad.repository.model

import androidx.annotation.Keep

@Keep
data class BlackBean(val isBlack: String?)
