package com.welveno.android.ad.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.annotation.LayoutRes
import com.welveno.android.ad.core.R

/**
 * A local interstitial ad from the ad server: a top image, or a video when it has one, then the
 * template's texts, logo and link button. Passed to LocalInsertAdActivity as an extra.
 */
@Keep
data class InsertBean(
    var topUrl: String?,
    var videoUrl: String?,
    var logoUrl: String?,
    var title: String?,
    var intro: String?,
    var buttonText: String?,
    var buttonTextColor: String?,
    var buttonColor: String?,
    var buttonBorderColor: String?,
    var jumpType: String?,
    var jumpUrl: String?,
    var adPlatform: String?,
) : Parcelable {

    /**
     * An empty videoUrl counts as no video, just like null.
     */
    val isVideo: Boolean
        get() = !videoUrl.isNullOrEmpty()

    /** The template drawn below the image or video. */
    @get:LayoutRes
    val layoutRes: Int
        get() = R.layout.layout_local_insert_template

    /**
     * Fields are read in the order writeToParcel writes them; adding, removing or reordering a
     * field must change both together.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        listOf(
            topUrl, videoUrl, logoUrl, title, intro, buttonText, buttonTextColor, buttonColor,
            buttonBorderColor, jumpType, jumpUrl, adPlatform
        ).forEach { dest.writeString(it) }
    }

    /**
     * No file descriptors are written, so there are no special contents.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<InsertBean> {
        override fun createFromParcel(parcel: Parcel) = InsertBean(parcel)
        override fun newArray(size: Int) = arrayOfNulls<InsertBean>(size)
    }
}
