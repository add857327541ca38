/*
 * Builds a module's video list from loyalty events of type Video recorded within the last seven
 * days. A video counts as watched when an event's value equals its itemId as a string. Unwatched
 * videos come first, and watched ones are appended only as needed to reach the requested size.
 * Each group keeps the module's original order.
 */
package com.lanrezo.online.presentation.shorts

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.presentation.application.tracking.loyalty.LoyaltyTracker
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.VideoOriginalsModule
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.repository.database.loyalty.LoyaltyEvent
import com.lanrezo.online.repository.database.loyalty.LoyaltyEventType
import java.util.Calendar

class WatchedFilterImpl(
    dependencyResolver: DependencyResolver,
    private val calendar: Calendar = Calendar.getInstance(),
    private val loyaltyTrackerImpl: LoyaltyTracker = dependencyResolver.loyaltyTracker
) : WatchedFilter {

    override suspend fun filterWatchedAndPadToMinSize(
        data: VideoOriginalsModule,
        minimumNumberOfItems: Int
    ): List<VideoChannelData> {
        // Work on a copy so repeated calls don't keep moving the shared calendar back.
        val since = (calendar.clone() as Calendar).apply { add(Calendar.DATE, -7) }

        return handleFilterWatched(
            videos = data.videos,
            watchedLoyaltyEvents = loyaltyTrackerImpl.getLoyaltyDataByType(
                LoyaltyEventType.Video,
                since.time
            ),
            requiredNumberOfItems = minimumNumberOfItems
        )
    }

    private fun handleFilterWatched(
        videos: List<ChannelItemInterface>?,
        watchedLoyaltyEvents: List<LoyaltyEvent>,
        requiredNumberOfItems: Int,
    ): List<VideoChannelData> {
        // Items that are not VideoChannelData are dropped, and a null list yields an empty result.
        val allDataItems = videos?.filterIsInstance<VideoChannelData>() ?: emptyList()
        val unwatchedList = allDataItems.filter { item ->
            watchedLoyaltyEvents.none { it.value == item.itemId.toString() }
        }
        // All unwatched items are returned, even beyond the required size; e.g. 5 unwatched with 3
        // required returns all 5.
        if (unwatchedList.size >= requiredNumberOfItems) return unwatchedList

        // E.g. 4 required and 1 unwatched takes up to 3 watched items. With too few watched items,
        // the result stays shorter than required.
        val neededNumberOfItems = requiredNumberOfItems - unwatchedList.size
        val watchedList = allDataItems
            .filter { item ->
                watchedLoyaltyEvents.any { it.value == item.itemId.toString() }
            }
            .take(neededNumberOfItems)

        return unwatchedList + watchedList
    }
}
