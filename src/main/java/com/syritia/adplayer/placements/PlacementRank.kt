package com.syritia.adplayer.placements

/**
 * Rank used to prioritize placements.
 *
 * Ranks are compared by the product of the visible percent and the priority.
 *
 * @param exposure The visibility of the placement.
 * @param priority The priority of the placement.
 */
data class PlacementRank(
    val exposure: Exposure,
    val priority: Int,
) : Comparable<PlacementRank> {

    /**
     * Widened to Long before multiplying so a large priority cannot overflow Int; e.g. 50 visible
     * percent times priority 3 gives 150.
     */
    private val combinedRank: Long
        get() = exposure.visiblePercent.toLong() * priority

    /**
     * Ranks with equal products compare as 0 even when exposure and priority differ.
     */
    override fun compareTo(other: PlacementRank): Int {
        return combinedRank.compareTo(other.combinedRank)
    }

    override fun toString(): String {
        return "PlacementRank(exposure=$exposure, priority=$priority, combinedRank=$combinedRank)"
    }
}
