/*
 * Runtime exception that carries a numeric error code next to its message, with the known codes
 * kept as constants.
 */
package com.welveno.android.kit.pdf.topdf

/**
 * 业务异常
 */
class PdfBusinessException(val code: Int, val msg: String) : RuntimeException(msg) {
    companion object {
        const val ErrorCodeDefault = -1
        const val ErrorCodeSourceEmpty = 100
        const val ErrorCodeConvertBitmap = 101
    }
}
