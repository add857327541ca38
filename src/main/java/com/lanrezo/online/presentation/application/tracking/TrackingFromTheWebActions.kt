package com.lanrezo.online.presentation.application.tracking

import tv.melsadex.sdk.combinedsdk.MelsadexAdPlacementEventName

/**
 * Lowercase names are the action labels sent, because send uses toString.
 */
enum class TrackingFromTheWebActions {
    issue,
    viewability,
    click,
    impression,
    no_recommendations,
    ready,
    unknown;

    companion object {

        /**
         * Three Melsadex events are renamed. Any other event maps to the constant with the same name,
         * or to unknown when no constant has that name.
         */
        fun from(value: MelsadexAdPlacementEventName): TrackingFromTheWebActions {
            return try {
                when (value) {
                    MelsadexAdPlacementEventName.FAILED -> no_recommendations
                    MelsadexAdPlacementEventName.RENDERED -> impression
                    MelsadexAdPlacementEventName.VIEWED -> viewability
                    else -> valueOf(value.name.lowercase())
                }
            } catch (e: IllegalArgumentException) { unknown }
        }
    }
}
