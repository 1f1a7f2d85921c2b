/*
 * Sealed set of conversion stages: preparing, converting, finished, or failed with a message.
 */
package com.welveno.android.word.viewmodel

sealed interface ConvertState {
    data object Prepare : ConvertState
    data object Converting : ConvertState
    data object Result : ConvertState
    data class Error(val message:String) : ConvertState
}
