package com.syritia.adplayer.placements

import com.syritia.adplayer.utils.Percent

/**
 * Represents view's expose on the screen.
 *
 * @property visiblePercent indicates which part of all view area is visible on the screen.
 *
 * @property isVisible is `true` if any parts of the view are visible,
 * `false` if the view is totally invisible.
 *
 * @property hiddenOffset represents exclude offsets from total view
 * dimensions. While calculating it should be taken into account that excluded areas are
 * considered as not visible.
 */
public data class Exposure(
    val visiblePercent: Percent,
    val isVisible: Boolean,
    val hiddenOffset: HiddenOffset = HiddenOffset()
) {
    /**
     * Any hidden horizontal offset counts as side scrolling. A view clipped only at the top or
     * bottom does not.
     */
    val isSideScrolling: Boolean
        get() = hiddenOffset.left > 0  || hiddenOffset.right > 0
}
