/*
 * Accumulates how many milliseconds each 100 dp band of a scrolled view stays visible. Each scroll
 * change, background call or snapshot first credits the time since the last update to the band
 * range stored before, then moves the clock. Foregrounding only resets the clock, so background
 * time is never credited.
 */
package com.lanrezo.rta3.utils

import okhttp3.internal.toImmutableMap

class RtaScrollDepth {
    companion object{
        const val debounce = 50
    }

    private var  lastUpdate: Long = 0
    private val  scrollTiming = mutableMapOf<Int, Long>()
    private var  startIdx = -1
    private var  endIdx = -1

    fun scrollPositionChanged(yDpMin: Int, yDpMax: Int, time: Long = System.currentTimeMillis()) {
        updateIndices(yDpToIndex(yDpMin), yDpToIndex(yDpMax), time)
    }

    fun buildScrollArray(time: Long = System.currentTimeMillis()): Map<Int, Long>  {
        updateTimings(time)
        return scrollTiming.toImmutableMap()
    }

    fun appForeground(time: Long = System.currentTimeMillis()) {
        lastUpdate = time
    }

    fun appBackground(time: Long = System.currentTimeMillis()) {
        updateTimings(time)
    }

    private fun updateIndices (startIdx: Int, endIdx: Int, time: Long) {
        updateTimings(time)

        this.startIdx = startIdx
        this.endIdx = endIdx
    }

    private fun updateTimings(time: Long) {
        val timeDiff = time - (lastUpdate)

        // Time is credited only after an earlier update and a gap over 50 ms with a range stored;
        // shorter gaps are dropped, yet lastUpdate still advances below.
        if (lastUpdate > 0 && timeDiff > debounce && startIdx >= 0 && endIdx > startIdx) {
            // The range is inclusive: with bands 2..4 and 1000 ms elapsed, indices 2, 3 and 4 each
            // gain 1000.
            for (i in startIdx..endIdx) {
                // Only indices up to 500 are tracked
                if (i <= 500) {
                    val timeSpent = scrollTiming[i] ?: 0L
                    scrollTiming.put(i, timeSpent + timeDiff)
                }
            }
        }

        lastUpdate = time
    }

    /**
     * Integer division, so 0 to 99 dp is band 0 and 250 dp is band 2.
     */
    private fun yDpToIndex(yDp: Int) = yDp / 100

}
