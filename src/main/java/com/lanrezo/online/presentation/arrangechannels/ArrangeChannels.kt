/*
 * Moves menu rows into and out of a leading favourites block in a caller-owned mutable list, and
 * provides the search button and tracking events used around it. saveToFavourites and
 * removeFromFavourites edit the list in place and set the moved item's state bits. Both compute
 * target indexes from a favourites count plus header rows. countFavourites and
 * countChannelFavourites produce such a count by scanning from the top. Sub channels are never
 * placed as top-level rows on removal; instead they are written back into a rebuilt copy of their
 * parent.
 */
package com.lanrezo.online.presentation.arrangechannels

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ArrangeChannelSpacer
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow
import com.lanrezo.online.ui.theme.LocalFigmaColors

const val MIN_FAV_COUNT = 1

/**
 * Chooses one of three paths from userTopicFlag and isSubChannel. Only the plain-channel path
 * inserts movedItem itself; the other two rebuild rows and leave toIndex at -1.
 */
fun removeFromFavourites(arrangeChannelsViewModel: ArrangeChannelsViewModel,
                         list: MutableList<MenuRow>,
                         trendingTopicsOriginalOrder: List<MenuRow>,
                         movedItem: ChannelPOJO,
                         userTopicFlag: Int,
                         currentFavCount: Int,
                         startIndexTopics: Int,
                         headerCount: Int
) {
    // Unlike saveToFavourites, no favourite bit is ORed in here.
    movedItem.state = userTopicFlag
    var toIndex = -1
    // Flag 4 replaces the whole topic tail with the original topic order, minus the favourites
    // still in the list.
    if(userTopicFlag == 4) {
        // get the topics from the original order in the same order as they were
        val orderedList = ArrayList<MenuRow>()
        // A row is kept unless it is a favourite ChannelPOJO whose title still appears above the
        // spacer, so non-channel rows are always kept.
        for (row in trendingTopicsOriginalOrder) {
            var found = false
            for (item in list) {
                // only the favourites section (before the spacer) is checked
                if (item is ArrangeChannelSpacer) {
                    break
                }
                if (row is ChannelPOJO && item is ChannelPOJO && row.isFavourite && row.title == item.title) {
                    found = true
                    break
                }
            }
            if (!found) {
                orderedList.add(row)
            }
        }
        // Everything from startIndexTopics onward is deleted so the appended order replaces it; a
        // negative index such as -1 skips deletion and only appends.
        if(startIndexTopics >= 0) {
            val listIterator = list.listIterator(startIndexTopics)
            while (listIterator.hasNext()) {
                listIterator.next()
                listIterator.remove()
            }
        }
        list.addAll(orderedList)
    } else if(movedItem.isSubChannel) {
        var headerTitle = ""
        var subChannelList: List<ChannelPOJO> = emptyList()
        // The break leaves only the inner loop, so when several entries hold the title, the last
        // one supplies the parent.
        for (entry in arrangeChannelsViewModel.channelSubChannelMapping.entries) {
            for (channel in entry.value) {
                if (channel.title == movedItem.title) {
                    subChannelList = entry.value
                    headerTitle = entry.key
                    break
                }
            }
        }

        // The parent's sub channels follow the mapping's order: the moved one plus those already
        // present. For example, with mapping [A, B, C] and a row holding [C], moving A gives [A,
        // C].
        for ((index, row) in list.withIndex()) {
            if (row is ChannelPOJO && row.title == headerTitle) {
                // Found the parent channel: rebuild its sub channels in their original order
                val subChannels = ArrayList<ChannelPOJO>()
                for (channel in subChannelList) {
                    if (channel.title == movedItem.title) {
                        subChannels.add(ChannelPOJO.Builder(channel).build())
                    } else {
                        row.subChannels?.let {
                            for (subChannel in it) {
                                if (channel.title == subChannel.title) {
                                    subChannels.add(ChannelPOJO.Builder(channel).build())
                                    break
                                }
                            }
                        }
                    }
                }
                val headerChannel = ChannelPOJO.Builder(row)
                    .setSubChannels(subChannels)
                    .build()
                list[index] = headerChannel
                break
            }
        }
    }
    else {
        // With 3 favourites and 1 header, the item lands at index 5.
        toIndex = currentFavCount + 1 + headerCount
    }

    if(toIndex != -1) {
        list.add(toIndex, movedItem)
    }
}

/**
 * Appends to the favourites block; a sub channel is instead taken out of a parent's subChannels
 * and may go directly under it.
 */
fun saveToFavourites(list: MutableList<MenuRow>,
                     index: Int,
                     movedItem: ChannelPOJO,
                     userTopicFlag: Int,
                     currentFavCount: Int,
                     headerCount: Int
) {
    val toIndex: Int
    // Bit 1 marks the item as a favourite, so flag 4 becomes 5.
    movedItem.state = (1 or userTopicFlag)
    // For example, 2 favourites under 1 header give index 3.
    toIndex = currentFavCount + headerCount
    if (movedItem.isSubChannel) {
        var removed = false
        var nextIndex = toIndex
        // The first ChannelPOJO whose sub channels contain the moved title supplies the filtered
        // list, which is written onto a rebuilt copy of the row at index.
        for (row in list) {
            if (row is ChannelPOJO) {
                val subChannels = ArrayList<ChannelPOJO>()
                row.subChannels?.let {
                    for (subChannel in it) {
                        if (movedItem.title != subChannel.title) {
                            subChannels.add(ChannelPOJO.Builder(subChannel).build())
                        } else {
                            removed = true
                        }
                    }
                }

                if(removed) {
                    val header = list[index]
                    if (header is ChannelPOJO) {
                        val headerChannel =
                            ChannelPOJO.Builder(header)
                                .setSubChannels(subChannels)
                                .build()
                        list[index] = headerChannel
                        // A favourite header takes the moved item at index + 1; otherwise, or when
                        // nothing was removed, the item goes to toIndex.
                        if (header.isFavourite) {
                            nextIndex = index + 1
                        }
                    }
                    break
                }
            }
        }
        list.add(nextIndex, movedItem)
    }
    else {
        list.add(toIndex, movedItem)
    }
}

/**
 * The whole strip calls onSearchClickCallback when tapped and holds a rounded pill with an icon
 * and a label.
 */
@Composable
fun FindMoreTopics(height: Dp, onSearchClickCallback: () -> Unit) {
    Box(
        Modifier
            .background(color = LocalFigmaColors.current.borderNeutralLight)
            .height(height)
            .fillMaxWidth()
            .padding(top = 16.dp)
            .clickable(onClick = {
                onSearchClickCallback()
            }),
        contentAlignment = Alignment.TopCenter
    ) {

        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .clip(shape = RoundedCornerShape(30.dp))
                .background(LocalFigmaColors.current.backgroundNeutralWhite)
                .padding(12.dp)


        ) {
            Icon(
                painter = painterResource(R.drawable.ic_search_fav),
                contentDescription = "",
                modifier = Modifier.padding(horizontal = 6.dp),
                tint = LocalFigmaColors.current.iconHomeBlueBase
            )

            Text(
                text = "Find more topics",
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily,
                color = LocalFigmaColors.current.textHomeBlueBase
            )
        }
    }
}

@Suppress("DEPRECATION")
fun trackEditFavourites(activity: Activity) {
    TrackEvent.create("trackEditFavouriteChannels").build().fire(activity)
}

/**
 * Fires nothing when shortName is null.
 */
fun trackFavoriteChange(context: Context, favourite: Boolean, shortName: String?) {
    shortName?.let {
        val eventName = if (favourite) "onFavouriteChannelAdded" else "onFavouriteChannelRemoved"
        TrackEvent.create(eventName)
            .local("favoriteChannel", it)
            .build()
            .fire(context)
    }
}

/**
 * Counts ChannelPOJO rows until the first non-channel row after index 0; a header at index 0 is
 * skipped. For example, [header, A, B, spacer, C] gives 2, and an empty list gives 0.
 */
fun countFavourites(list: List<MenuRow>): Int {
    var removedCount = 0
    for ((index, row) in list.withIndex()) {
        if (index > 0 && row !is ChannelPOJO) {
            break
        }
        if (row is ChannelPOJO) {
            removedCount++
        }
    }
    return removedCount
}

/**
 * Uses the same scan as countFavourites but leaves out user topics.
 */
fun countChannelFavourites(list: List<MenuRow>): Int {
    var removedCount = 0
    for ((index, row) in list.withIndex()) {
        if (index > 0 && row !is ChannelPOJO) {
            break
        }
        if (row is ChannelPOJO && !row.isUserTopic) {
            removedCount++
        }
    }
    return removedCount
}

/**
 * Returns the first ChannelPOJO that is a non-favourite user topic, or -1 if there is none.
 */
fun getTopicsStartIndex(list: List<MenuRow>): Int {
    for ((index, row) in list.withIndex()) {
        if (row is ChannelPOJO) {
            if (!row.isFavourite && row.isUserTopic) {
                return index
            }
        }
    }
    return -1
}
