package com.welveno.android.kit.pdf.topdf

enum class PdfPageSize(val width: Int, val height: Int) {
    Default(PdfPageInfo.defaultWidth, PdfPageInfo.defaultHeight)
}
