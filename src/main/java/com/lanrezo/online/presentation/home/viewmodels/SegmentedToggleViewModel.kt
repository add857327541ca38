/*
 * Holds five integer widths, all zero at first, as a read-only state flow; setSize swaps in a new
 * list with one entry changed.
 */
package com.lanrezo.online.presentation.home.viewmodels

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class SegmentedToggleViewModel : ViewModel() {

    private val state = MutableStateFlow(listOf(0,0,0,0,0))

    val uiState: StateFlow<List<Int>>
        get() = state

    fun setSize(idx: Int, width: Int) {
        state.update {
            val newState = it.toMutableList()
            // idx must be 0 to 4, or this throws IndexOutOfBoundsException.
            newState[idx] = width
            newState.toList()
        }
    }
}
