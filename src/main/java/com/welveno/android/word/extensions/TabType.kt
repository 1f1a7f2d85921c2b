/*
 * Holds one tab number, with companion constants naming the values 0, 1 and 2.
 */
package com.welveno.android.word.extensions

data class TabType(
    val tab : Int
){
    companion object {
       const val INDEX_WORD = 0
       const val INDEX_FONT = 1
       const val INDEX_SCAN = 2
    }
}
