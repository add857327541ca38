/*
 * Two kinds of ad a placement can hold: display or video.
 */
package com.github.landazo.placement

enum class LandaZoAdPlacementAdType {
    DISPLAY,
    VIDEO
}
