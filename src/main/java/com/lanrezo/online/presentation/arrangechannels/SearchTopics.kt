/*
 * Shows a searchable list of channels under topic headers, and lets the user open a channel or
 * toggle it as a favourite. Each toggle is reported to the view model and to event tracking.
 * SearchTopicsPage asks ArrangeChannelsViewModel to load the rows and shows a progress indicator
 * while the search state is loading. It then hands the loaded rows and the current search text to
 * TopicsLazyColumn. That composable keeps its own copy of the rows, filters the copy by the text
 * on every recomposition and rewrites it when a favourite is toggled.
 */
package com.lanrezo.online.presentation.arrangechannels

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.composables.FullScreenProgressIndicator
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.TitlePOJO
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.presentation.utils.getAttributeResourceId
import com.lanrezo.online.presentation.home.SingleChannelActivity
import com.lanrezo.online.presentation.home.views.topicgrid.data.Topic

/**
 * A search bar with a back arrow sits above the results, and the text typed here is passed down as
 * the filter query on each recomposition.
 */
@Composable
fun SearchTopicsPage(countChannelFavourites:Int,arrangeChannelsViewModel:ArrangeChannelsViewModel,navigationCallback: () -> Unit,
                     navigationToChannelCallback: (String) -> Unit)
{
    // Collected as state, so changes to the loading flag and the search list in the view model
    // recompose this screen.
    val state = arrangeChannelsViewModel.uiStateSearchTopics.collectAsState()
    // Saveable, so the typed query survives configuration changes.
    var searchText by rememberSaveable { mutableStateOf("") }
    var isTrailingCloseBtnVisible by rememberSaveable { mutableStateOf(false) }
    // Recomputed from the text on every recomposition, so the close button shows only while there
    // is text to clear.
    isTrailingCloseBtnVisible = searchText.isNotEmpty()


    // Keyed on Unit, so the load runs once when the page enters composition, not on each
    // keystroke.
    LaunchedEffect(Unit) {
        arrangeChannelsViewModel.loadAllTopicsForSearch()
    }

    Column(

        modifier = Modifier
            .background(color = getAttrColor(R.attr.favChannelBackground)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {

        Row(
            Modifier
                .height(height = 80.dp)
                .padding(end = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            Icon(
                painterResource(R.drawable.ic_arrow_back_padded),
                contentDescription = "",
                modifier =
                Modifier
                    .clickable {
                        navigationCallback()
                    },
                tint = getAttrColor(R.attr.favChannelSearchBack)
            )


            OutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp),
                value = searchText,
                onValueChange = { searchText = it },
                label = null,
                placeholder = { Text(text = "Search") },
                prefix = { Spacer(modifier = Modifier.width(4.dp)) },
                singleLine = true,

                trailingIcon = {
                    if (isTrailingCloseBtnVisible) {
                        // Clearing the text also hides this icon on the next recomposition and
                        // brings back the full unfiltered list.
                        Icon(
                            painterResource(getAttributeResourceId(R.attr.favCloseBtn)),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(horizontal = 6.dp)
                                .clickable { searchText = "" },
                            tint = Color.Unspecified
                        )
                    }
                },
                shape = RoundedCornerShape(14.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = getAttrColor(R.attr.favChannelHint),
                    unfocusedTextColor = getAttrColor(R.attr.favChannelHint),
                    focusedBorderColor = getAttrColor(R.attr.home_blue_attr),
                    unfocusedBorderColor = getAttrColor(R.attr.composeDivider),
                    focusedContainerColor = getAttrColor(R.attr.favChannelBackground),
                    unfocusedContainerColor = getAttrColor(R.attr.profileSavedStoriesButton),
                )
            )


        }

        HorizontalDivider(
            Modifier.fillMaxWidth(), 1.dp, color = getAttrColor(R.attr.profileSavedStoriesButton),
        )

        // Loading takes priority over any list. When loading has finished and topicsSearchList is
        // null, nothing is shown below the divider.
        if (state.value.isLoading) {
            FullScreenProgressIndicator()
        }
        else state.value.topicsSearchList?.let {
            // The list gets the live search text, so typing filters the rows without loading them
            // again.
            TopicsLazyColumn(countChannelFavourites, it, arrangeChannelsViewModel, searchText){ s->
                navigationToChannelCallback.invoke(s)
            }
        }


    }
}


/**
 * Renders title headers and channel rows. A channel row opens its channel on click or flips its
 * favourite state on toggle.
 */
@Composable
fun TopicsLazyColumn(
    countChannelFavourites: Int,
    channelsAndTopics: List<MenuRow>,
    arrangeChannelsViewModel: ArrangeChannelsViewModel,
    query: String,
    navigationToChannelCallback: (String) -> Unit
) {

    // The block runs only on the first composition. This copy is therefore seeded once from
    // channelsAndTopics and afterwards changes only through onToggle below.
    val knownChannels = rememberSaveable {
        mutableStateOf(
            channelsAndTopics
        )
    }
    val context = LocalContext.current

    val state = rememberLazyListState()


    LazyColumn(
        state = state,
    ) {

        // With a query, only ChannelPOJO rows whose title contains it, ignoring case, are kept,
        // and every TitlePOJO header is dropped. For example, "spo" keeps a channel titled
        // "Sport". An empty query keeps every row, headers included.
        val filteredChannelsAndTopics = knownChannels.value.filter { item ->
            if (query.isNotEmpty()) {
                when (item) {
                    is ChannelPOJO -> item.title.contains(query, ignoreCase = true)
                    else -> false
                }
            } else true
        }
        // Lazy list keys must be unique, so no two visible rows may share a hashCode.
        itemsIndexed(items = filteredChannelsAndTopics,
            key = { _, item -> item.hashCode() }) { index, item ->

            when (item) {
                is TitlePOJO -> ChannelHeaderTitle(item.title)
                is ChannelPOJO -> {
                    // In both branches of the click, clearDisposable is called on the view model
                    // after navigation starts.
                    ChannelItem(
                        item = item,
                        onClick = {
                            if (!item.isFavourite()) {
                                // A row that is not a favourite opens in SingleChannelActivity,
                                // with shortName as the path. A favourite row instead passes its
                                // shortName to the caller's callback.
                                val topic = Topic.Builder()
                                    .setTitle(item.title)
                                    .setPath(item.shortName)
                                    .build()
                                context.startActivity(
                                    SingleChannelActivity.createIntent(
                                        context, topic.path, topic.title
                                    )
                                )
                            } else {
                                navigationToChannelCallback.invoke(item.shortName)

                            }

                            arrangeChannelsViewModel.clearDisposable()
                        },

                        onToggle = onToggle@
                        {
                            // The map overwrites this for the matching row. The initial 4 is kept
                            // only if no row's title equals item.title.
                            var updatedState = 4

                            // Every ChannelPOJO whose title matches the toggled item is replaced
                            // by a rebuilt copy, and the resulting new list is written back to the
                            // state.
                            knownChannels.value = knownChannels.value.map { menuRow ->
                                if (menuRow is ChannelPOJO && menuRow.title == item.title) {

                                    if (menuRow.isFavourite()) {
                                        // The last remaining favourite can't be removed
                                        if (arrangeChannelsViewModel.favUserTopicsCount() + countChannelFavourites == 1) {
                                            // Returns from the whole onToggle lambda, so the list,
                                            // the item, the view model and tracking are all left
                                            // untouched. For example, with favUserTopicsCount() at
                                            // 0 and countChannelFavourites at 1, the sum is 1 and
                                            // the removal is refused.
                                            return@onToggle
                                        }
                                        // Removing a favourite sets state 4, and adding one sets
                                        // state 5.
                                        updatedState = 4
                                    } else {
                                        updatedState = 5
                                    }

                                    // The copy keeps every other field of the row and differs only
                                    // in its state.
                                    ChannelPOJO.Builder()
                                        .setTitle(menuRow.title)
                                        .setColorFilter(menuRow.colorFilter)
                                        .setPosition(menuRow.getPosition())
                                        .setState(updatedState)
                                        .setSubChannels(menuRow.subChannels)
                                        .setShortName(menuRow.getShortName())
                                        .isSubChannel(menuRow.isSubChannel)
                                        .build()

                                } else {
                                    menuRow
                                }
                            }

                            // The original item is updated too, because it is the object handed to
                            // the view model and read by tracking. It came from the filtered list
                            // before the map replaced the row.
                            item.setState(updatedState)
                            arrangeChannelsViewModel.searchTopicItemStateUpdated(item)
                            // This runs after setState, so isFavourite() reports the new state,
                            // and a row that was just added is tracked as selected.
                            trackTopicSelection(
                                context = context,
                                isSelected = item.isFavourite(),
                                title = item.title
                            )
                        },

                    )
                }
            }

        }
    }

}

/**
 * Sends one tracking event per completed toggle, named by whether the topic is now selected. For
 * example, selecting "Sport" fires onUserTopicSelected with channel "/topic/Sport" and topic
 * "Sport".
 */
fun trackTopicSelection(context: Context, isSelected: Boolean, title: String) {
    val key = if (isSelected) {
        "onUserTopicSelected"
    } else {
        "onUserTopicRemoved"
    }
    TrackEvent.create(key)
        .local("channel", "/topic/$title")
        .local("topic", title)
        .build()
        .fire(context)
}
