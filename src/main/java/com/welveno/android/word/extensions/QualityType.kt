/*
 * Holds a float quality factor, with three preset values as companion constants.
 */
package com.welveno.android.word.extensions

data class QualityType(val quality: Float) {
    companion object {
        const val QUALITY_BEST = 1.5f
        const val QUALITY_HIGH = 1.0f
        const val QUALITY_NORMAL = 0.8f
    }
}
