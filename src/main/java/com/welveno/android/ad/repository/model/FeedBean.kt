package com.welveno.android.ad.repository.model

import androidx.annotation.Keep
import androidx.annotation.LayoutRes
import com.welveno.android.ad.core.R

/**
 * A local feed ad from the ad server: two images, then the template's texts and link button.
 */
@Keep
data class FeedBean(
    var topUrl: String?,
    var url: String?,
    var title: String?,
    var intro: String?,
    var buttonText: String?,
    var buttonTextColor: String?,
    var buttonColor: String?,
    var buttonBorderColor: String?,
    var jumpType: String?,
    var jumpUrl: String?,
    var adPlatform: String?,
) {
    /** The template drawn below the images. */
    @get:LayoutRes
    val layoutRes: Int
        get() = R.layout.layout_local_feed_template
}
