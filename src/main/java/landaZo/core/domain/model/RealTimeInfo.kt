/*
 * Immutable value pairing a real-time view type with blitz and typing counters.
 */
package landaZo.core.domain.model

import landaZo.core.view.typingview.RealTimeViewType

internal data class RealTimeInfo(
    val realTimeType: RealTimeViewType,
    val blitzCounter: Int,
    val typingCounter: Int
)
