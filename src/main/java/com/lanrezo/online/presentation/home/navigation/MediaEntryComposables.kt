/*
 * Registers the navigation entries for two media screens: Watch and MediaDetails. Each entry sets
 * the shared bar-hiding flags so that both bars show, and wraps its page in a Surface padded with
 * the given scaffold insets. Each entry then passes the navigator and the data carried by its key
 * to a page composable. The details entry also replaces missing key strings with empty ones and
 * passes updateAppBar, so the page can change the top bar.
 */
package com.lanrezo.online.presentation.home.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.lanrezo.online.R
import com.lanrezo.online.domain.channel.ChannelMapper

internal fun EntryProviderScope<NavKey>.watchEntry(
    navigator: Navigator,
    paddingValues: PaddingValues,
    shouldHideBottomBar: MutableState<Boolean>,
    shouldHideTopBar: MutableState<Boolean>
) {
    entry<NavGraphComposePages.Watch> { watchData ->
        shouldHideBottomBar.value = false
        shouldHideTopBar.value = false
        Surface(
            modifier = Modifier.padding(paddingValues)
        ) {
            // The collection style comes from the navigation key, and the page title comes from
            // the nav_watch string resource.
            MediaPageNav3Composable(
                navigator, watchData.collectionStyle, stringResource(R.string.nav_watch)
            )
        }
    }
}


internal fun EntryProviderScope<NavKey>.mediaDetailsEntry(
    navigator: Navigator,
    shouldHideBottomBar: MutableState<Boolean>,
    shouldHideTopBar: MutableState<Boolean>,
    paddingValues: PaddingValues,
    updateAppBar: (TopBar) -> Unit
) {
    entry<NavGraphComposePages.MediaDetails> { keyData ->
        shouldHideBottomBar.value = false
        shouldHideTopBar.value = false
        // A null seriesId, title or findingMethod becomes an empty string, so the page always gets
        // non-null text. episodeId is passed on unchanged.
        val seriesId = keyData.seriesId ?: ""
        val episodeId = keyData.episodeId
        val podcastTitle = keyData.title ?: ""
        val findingMethod = keyData.findingMethod ?: ""
        // The key's mediaType must be a non-null ChannelMapper.MediaType. Otherwise this cast
        // throws while the entry composes.
        val mediaType = keyData.mediaType as ChannelMapper.MediaType
        Surface(
            modifier = Modifier.padding(paddingValues)
        ) {
            MediaDetailsPage(
                navigator = navigator,
                seriesId = seriesId,
                episodeId = episodeId,
                title = podcastTitle,
                findingMethod = findingMethod,
                mediaType = mediaType,
                updateAppBar = updateAppBar
            )
        }
    }
}
