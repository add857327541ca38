/*
 * Turns a hub header click into a copy of the referring source that carries the click's list
 * position and the "hubs_header" module.
 */
package com.lanrezo.online.presentation.hubs

import com.lanrezo.online.presentation.application.tracking.data.ReferringSource

/**
 * Tracking for clicks of hub items on the header.
 */
internal sealed class HubHeaderClickTracking : ModuleClickTracking {

    data object BigCard : HubHeaderClickTracking()
    data class ListItem(val oneBasedIndex: Int) : HubHeaderClickTracking()

    override fun applyTo(referringSource: ReferringSource): ReferringSource {
        /**
         * The big card takes position 1, so list items shift by one: ListItem(1) yields position
         * 2.
         */
        val position = when (this) {
            is BigCard -> 1
            is ListItem -> 1 + oneBasedIndex
        }
        return referringSource.copy(
            moduleClickListPosition = position,
            module = "hubs_header"
        )
    }
}
