/*
 * Keeps a seconds countdown in the ViewModel's scope. One coroutine starts at construction and
 * ticks forever, but it only decrements while the active flag is set. startCountDown seeds the
 * value and arms the flag, while pause and resume only toggle it.
 */
package com.welveno.android.ad.core.reward

import androidx.annotation.RestrictTo
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@RestrictTo(RestrictTo.Scope.LIBRARY)
class CountDownViewModel : ViewModel() {
    private val _countDownState = MutableStateFlow(0)
    /**
     * Observers read the value through stateIn, which starts at 0 and stops sharing five seconds
     * after the last collector leaves, while the underlying flow keeps counting.
     */
    val countDownFlow: StateFlow<Int> = _countDownState.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        0
    )
    private var countDownActive = false

    init {
        viewModelScope.launch(Dispatchers.Default) {
            // Every pass waits a second, so a paused count keeps its loop; it ticks while active
            repeat(Int.MAX_VALUE) {
                delay(1000)
                if (countDownActive) {
                    _countDownState.update {
                        it - 1
                    }
                }
            }
        }
    }

    fun startCountDown(time: Int) {
        _countDownState.value = time
        countDownActive = true
    }

    fun pauseCountDown() {
        countDownActive = false
    }

    fun resumeCountDown() {
        countDownActive = true
    }

    /**
     * The loop does not stop at zero: a count started at 3 reads -1 after four active ticks, so
     * completion is checked with <= 0.
     */
    val isCountDownCompleted: Boolean
        get() = _countDownState.value <= 0

    val remaining: Int
        get() = _countDownState.value
}
