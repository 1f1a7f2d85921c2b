/*
 * Splash ad data: jump target, three nullable image URLs and shake settings.
 */
package com.welveno.android.ad.repository.model

import androidx.annotation.Keep

@Keep
data class SplashBean(
    var jump_type: String?,
    var jump_url: String?,
    var img1_url: String?,
    var img2_url: String?,
    var img3_url: String?,
    var is_shake: String,
    var trigger: Int,
    var angle: Int,
) {
    /**
     * True only for the exact string "1"; any other value disables shake.
     */
    fun isShakeEnabled(): Boolean {
        return this.is_shake == "1"
    }
}
