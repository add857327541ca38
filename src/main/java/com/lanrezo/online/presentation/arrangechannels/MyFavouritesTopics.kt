/*
 * Shows a full-screen topic picker where the user searches topics and toggles them as favourites.
 * MyFavouritesTopicsPage asks the view model to load all topics once, then observes its
 * search-topics state and passes the trending list, the full search list and the current query to
 * MyFavouritesTopicsLazyColumn. That column picks which list to show from the query and filters it
 * by title. On a tap it rebuilds the tapped entry with a new state, reports the change to the view
 * model, fires a tracking event and then runs the page's navigation callback. A tap is ignored
 * when it would remove the user's only remaining favourite across topics and channels.
 */
package com.lanrezo.online.presentation.arrangechannels

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.composables.FullScreenProgressIndicator
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.presentation.utils.getAttributeResourceId
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors
import com.mobilefuse.sdk.utils.pxToDp

/**
 * Owns the query, which is saved across configuration changes; each keystroke recomposes the
 * results column with the new text.
 */
@Composable
fun MyFavouritesTopicsPage(
    countChannelFavourites: Int,
    arrangeChannelsViewModel: ArrangeChannelsViewModel,
    navigationCallback: () -> Unit
) {
    val context = LocalContext.current
    val uiState by arrangeChannelsViewModel.uiStateSearchTopics.collectAsState()
    var query by rememberSaveable { mutableStateOf("") }
    var showTrailingIcon by rememberSaveable { mutableStateOf(false) }
    // Recomputed from the query on every recomposition, so the clear icon shows only while some
    // text is typed.
    if (query.isEmpty()) {
        showTrailingIcon = false
    } else if (query.isNotEmpty()) {
        showTrailingIcon = true
    }
    // Keyed on Unit, so the load runs once when the page enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        arrangeChannelsViewModel.loadAllTopicsForSearch()
    }
    // The navigation bar inset is read in pixels through a Density built from the context, then
    // converted back to dp for the bottom padding.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalFigmaColors.current.backgroundNeutralWhite)
            // keep the content above the navigation bar
            .padding(
                bottom = Dp(
                    pxToDp(WindowInsets.navigationBars.getBottom(Density(context)), context)
                )
            )
    ) {
        Row(
            modifier = Modifier
                .height(80.dp)
                .padding(end = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_arrow_back_padded),
                contentDescription = "",
                modifier = Modifier.clickable { navigationCallback() },
                tint = getAttrColor(R.attr.favChannelSearchBack)
            )
            OutlinedTextField(
                value = query,
                onValueChange = { onQueryChanged -> query = onQueryChanged },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp),
                placeholder = { Text(text = "Search topics") },
                trailingIcon = {
                    if (showTrailingIcon) {
                        // Clearing the query also hides this icon and brings the trending list
                        // back, since both follow the query.
                        Icon(
                            painter = painterResource(getAttributeResourceId(R.attr.favCloseBtn)),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(horizontal = 6.dp)
                                .clickable { query = "" },
                            tint = Color.Unspecified
                        )
                    }
                },
                prefix = {},
                singleLine = true,
                shape = RoundedCornerShape(14.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = getAttrColor(R.attr.favChannelHint),
                    unfocusedTextColor = getAttrColor(R.attr.favChannelHint),
                    focusedBorderColor = LocalFigmaColors.current.backgroundHomeBlueBase,
                    unfocusedBorderColor = LocalFigmaColors.current.borderNeutralLight,
                    focusedContainerColor = FigmaColorsLight.backgroundNeutralWhite,
                    unfocusedContainerColor = LocalFigmaColors.current.backgroundNeutralWhite
                )
            )
        }
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = getAttrColor(R.attr.profileSavedStoriesButton)
        )
        val state = uiState
        // Results appear only once loading has ended and topicsTrendingOnly is non-null. A null
        // search list becomes empty, so any typed query then shows no rows.
        if (state.isLoading) {
            FullScreenProgressIndicator()
        } else {
            // The trailing lambda ignores the title it is given and only calls navigationCallback,
            // so every accepted toggle leaves the page.
            state.topicsTrendingOnly?.let { trendingOnly ->
                MyFavouritesTopicsLazyColumn(
                    countChannelFavourites,
                    trendingOnly,
                    state.topicsSearchList ?: emptyList(),
                    arrangeChannelsViewModel,
                    query
                ) { navigationCallback() }
            }
        }
    }
}

/**
 * Renders one FlowRow of topic chips inside a LazyColumn, with a "Trending topics" header only
 * while the query is empty.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MyFavouritesTopicsLazyColumn(
    countChannelFavourites: Int,
    trendingOnlyTopics: List<MenuRow>,
    allTopicsForSearch: List<MenuRow>,
    arrangeChannelsViewModel: ArrangeChannelsViewModel,
    query: String,
    topicSelectedCallback: (String) -> Unit
) {
    val context = LocalContext.current
    // Holds the rows currently on show, including entries rebuilt after taps. It starts from the
    // trending topics.
    val list = rememberSaveable { mutableStateOf(trendingOnlyTopics) }
    val listState = rememberLazyListState()
    LazyColumn(modifier = Modifier, state = listState) {
        // This assignment runs each time the list content is built. An empty query restores the
        // trending list, and any other query switches to the full search list. Either way, rows
        // rebuilt locally by earlier taps are replaced by the lists passed in.
        if (query.isEmpty()) {
            list.value = trendingOnlyTopics
            item { Text(text = "Trending topics") }
        } else {
            list.value = allTopicsForSearch
        }
        item {
            FlowRow(
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen.compose_page_padding),
                    top = dimensionResource(R.dimen.compose_page_padding),
                    bottom = dimensionResource(R.dimen.grid_4)
                ),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.grid_2)),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.grid_2))
            ) {
                // With an empty query every row passes, but only ChannelPOJO rows are drawn.
                // Otherwise a row must be a ChannelPOJO whose title contains the query, ignoring
                // case; "foot" matches both "Football" and "FOOTBALL NEWS".
                list.value.filter { row ->
                    query.isEmpty() || (row is ChannelPOJO && row.title.contains(query, ignoreCase = true))
                }.forEach { row ->
                    if (row is ChannelPOJO) {
                        FavouriteTopics(row) { _ ->
                            var newState = 4
                            // Matches by title, so every row sharing the tapped title is replaced
                            // by a rebuilt copy.
                            list.value = list.value.map { item ->
                                if (item is ChannelPOJO && item.title == row.title) {
                                    if (item.isFavourite) {
                                        // the last remaining favourite cannot be removed
                                        if (arrangeChannelsViewModel.favUserTopicsCount() + countChannelFavourites == 1) {
                                            return@FavouriteTopics
                                        }
                                        // Taps on a favourite row set state 4, and taps on a
                                        // non-favourite row set state 5.
                                        newState = 4
                                    } else {
                                        newState = 5
                                    }
                                    // Copies every field of the tapped row and changes only the
                                    // state.
                                    ChannelPOJO.Builder()
                                        .setTitle(item.title)
                                        .setColorFilter(item.colorFilter)
                                        .setPosition(item.position)
                                        .setState(newState)
                                        .setSubChannels(item.subChannels)
                                        .setShortName(item.shortName)
                                        .isSubChannel(item.isSubChannel)
                                        .build()
                                } else {
                                    item
                                }
                            }
                            // The original row is changed as well, because the view model receives
                            // this row rather than the rebuilt copy.
                            row.setState(newState)
                            arrangeChannelsViewModel.searchTopicItemStateUpdated(row)
                            // isFavourite is read after setState, so the event name depends on the
                            // row as just updated.
                            trackTopicSelection(context, row.isFavourite, row.title)
                            topicSelectedCallback(row.title)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Fires "onUserTopicSelected" when isSelected is true and "onUserTopicRemoved" when it is false.
 * Both carry the title; for "Tennis", channel is "/topic/Tennis" and topic is "Tennis".
 */
fun trackTopicSelection(context: Context, isSelected: Boolean, title: String) {
    TrackEvent.create(if (isSelected) "onUserTopicSelected" else "onUserTopicRemoved")
        .local("channel", "/topic/$title")
        .local("topic", title)
        .build()
        .fire(context)
}
