/*
 * Declares a suspend call that lists a module's videos, unwatched ones first, topped up with
 * watched ones toward a minimum count.
 */
package com.lanrezo.online.presentation.shorts

import com.lanrezo.online.presentation.home.pojo.VideoOriginalsModule
import com.lanrezo.online.presentation.video.data.VideoChannelData

interface WatchedFilter {
    suspend fun filterWatchedAndPadToMinSize(
        data: VideoOriginalsModule,
        minimumNumberOfItems: Int
    ): List<VideoChannelData>
}
