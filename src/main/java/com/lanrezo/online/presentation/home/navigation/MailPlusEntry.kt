/*
 * Registers the navigation entry for the MailPlus key. Each time the entry composes, it makes both
 * app bars visible and draws a padded Surface that exposes test tags as resource ids. Inside that
 * Surface it takes a channel code from the global default-channel settings and shows the channel
 * list. The list gets a screen router built from the hosting activity and the caller's
 * article-navigation callback.
 */
package com.lanrezo.online.presentation.home.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.utils.ScreenRouterImpl

internal fun EntryProviderScope<NavKey>.mailPlusEntry(
    paddingValues: PaddingValues,
    shouldHideBottomBar: MutableState<Boolean>,
    shouldHideTopBar: MutableState<Boolean>,
    navigateToArticle: (NavKey) -> Unit = {}
) {
    entry<NavGraphComposePages.MailPlus> {
            // These flags are shared with the other entries, so this entry sets both to false on
            // every composition to undo any hiding a previous screen left in place.
            shouldHideBottomBar.value = false
            shouldHideTopBar.value = false
            val activity = LocalContext.current.getActivity()
            Surface(
                modifier = Modifier
                    .padding(paddingValues)
                    .semantics {
                    // UI tests can then find any test tags in this subtree as resource ids.
                    testTagsAsResourceId = true
                }
            ) {
                // Use the channel configured with the Mail+ header style, falling back to the default code
                val channelCode =
                    DependencyResolverImpl.instance.globalSettings.defaultChannels.firstOrNull {
                        it.headerStyle == ChannelSettings.HeaderStyle.mailplus
                    }?.channelCode ?: "mailplus"
                // The default value of navigateToArticle is an empty lambda, so article taps do
                // nothing unless the caller supplies a handler.
                ChannelListNav3Composable(
                    channel = channelCode,
                    screenRouter = ScreenRouterImpl.newInstance(activity),
                    style = CollectionStyle.channel,
                    onNavigateToArticle = navigateToArticle
                )
            }
    }
}
