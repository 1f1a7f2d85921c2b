package com.welveno.android.kit.pdf.topdf

/** -1 on both axes matches the page size, -2 keeps the source size, 0 fits the default page. */
data class PdfImageSize(val width: Int, val height: Int)
