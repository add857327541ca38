/*
 * Enumerates the three tooltip placements: top-end, bottom-center and bottom-end.
 */
package com.lanrezo.online.presentation.tooltip

enum class TooltipDirection {
    TopEnd, BottomCenter, BottomEnd
}
