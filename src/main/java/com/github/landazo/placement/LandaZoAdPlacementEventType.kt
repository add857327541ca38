/*
 * The event kinds reported by placement events. A value alone does not say whether the event came
 * from Display or Video, so read adType as well.
 */
package com.github.landazo.placement

enum class LandaZoAdPlacementEventType {
    AD_LOADED,
    AD_ENTERED_FULLSCREEN,
    AD_EXITED_FULLSCREEN,
    AD_CLICKED,
    AD_CLOSED,
    AD_ERROR,
    AD_IMPRESSION,
    AD_SKIPPED,
    //Video specific events
    INVENTORY,
    AD_VIDEO_FIRST_QUARTILE,
    AD_VIDEO_MIDPOINT,
    AD_VIDEO_THIRD_QUARTILE,
    AD_VIDEO_COMPLETE,
    AD_VIDEO_SKIP_STATE_CHANGED,
    AD_VIDEO_PAUSED,
    AD_EVENT
}
