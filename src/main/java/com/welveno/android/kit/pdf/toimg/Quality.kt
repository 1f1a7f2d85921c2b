package com.welveno.android.kit.pdf.toimg

/** [quality] divides the render scale of a page: the higher it is, the smaller the image. */
enum class Quality(val quality: Int) {
    High(1),
    Medium(2),
    Low(3)
}
