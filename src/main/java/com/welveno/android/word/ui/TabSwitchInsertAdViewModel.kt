package com.welveno.android.word.ui

import androidx.lifecycle.ViewModel

/**
 * Which main tabs still show an interstitial when clicked: each tab once, and none for a click on
 * the tab already shown.
 */
class TabSwitchInsertAdViewModel : ViewModel() {

    private val disabledIndexes = mutableSetOf<Int>()

    /**
     * Starts at 0, so the first tab counts as shown and a click on it shows no interstitial.
     */
    private var lastPosition = 0

    fun isInsertAdEnabled(index: Int): Boolean =
        index != lastPosition && index !in disabledIndexes

    fun updateInsertAdEnable(index: Int, enable: Boolean) {
        // As with any set, disabling twice or enabling an index never disabled changes nothing.
        if (enable) disabledIndexes.remove(index) else disabledIndexes.add(index)
    }

    fun setLastPosition(index: Int) {
        lastPosition = index
    }
}
