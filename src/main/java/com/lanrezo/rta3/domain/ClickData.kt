package com.lanrezo.rta3.domain

/**
 * Describes click data to be sent for an event.
 * For specifying data such as screen coordinates, clicked position etc.
 */
data class ClickData(
    val xDp: Int? = null,
    val yDp: Int? = null,
    val mobileOverride: Boolean? = null,
    val index: Int? = null
)
