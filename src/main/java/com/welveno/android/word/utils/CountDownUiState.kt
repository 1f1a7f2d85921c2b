package com.welveno.android.word.utils

/**
 * The state of a countdown: idle, or a tick with the seconds left.
 */
sealed class CountDownUiState {
    object Idle : CountDownUiState()

    /**
     * A data class: two ticks with the same seconds compare equal.
     */
    data class Tick(val secondsUntilFinished: Int) : CountDownUiState()
}
