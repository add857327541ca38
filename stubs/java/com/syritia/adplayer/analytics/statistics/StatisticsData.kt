// Stand-in for the AdPlayer SDK: what its statistics count per placement and per tag.
package com.syritia.adplayer.analytics.statistics

import android.os.SystemClock
import com.syritia.adplayer.placements.PlacementType
import com.syritia.adplayer.tags.AdPlayerPlayingState

internal fun getTime(): Long = SystemClock.elapsedRealtime()

internal class PlacementData {
    var attachedCount = 0
    var attachedTime: Long? = null
    var attachedDurationMilli = 0L
    var displayedCount = 0
    var displayedTime: Long? = null
    var displayedDurationMilli = 0L
    val placementTypes = mutableSetOf<PlacementType>()
}

internal class PlaybackData(var currentState: AdPlayerPlayingState) {
    var lastAdStartTime: Long? = null
    var lastContentStartTime: Long? = null
    var adsPlayed = 0
    var adsSkipped = 0
    var adsDurationMilli = 0L
    var contentVideosPlayed = 0
    var contentVideosDurationMilli = 0L
}
