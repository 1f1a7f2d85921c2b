/*
 * Video ad data: video URL, jump type, jump URL and image URL, all nullable.
 */
package com.welveno.android.ad.repository.model

import androidx.annotation.Keep

@Keep
data class VideoBean(
    var videoUrl: String?,
    var jumpType: String?,
    var jumpUrl: String?,
    var imgUrl: String?
)
