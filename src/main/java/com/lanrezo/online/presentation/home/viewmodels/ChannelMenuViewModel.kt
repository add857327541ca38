/*
 * Tracks whether the selected channel can be favourited or unfavourited, and applies that change.
 * setChannel works out both flags from the stored visible channels and the first global channel.
 * setChannelFavourite then updates the flags, rewrites the saved channel order so the channel sits
 * at the edge of the favourite block, and fires a tracking event. State is exposed read-only
 * through uiState, and the two query methods read its current value.
 */
package com.lanrezo.online.presentation.home.viewmodels

import androidx.lifecycle.ViewModel
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.GlobalSettingsStore
import com.lanrezo.online.domain.settings.SettingsStore
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelUserData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlin.math.max

class ChannelMenuViewModel(val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance()) :
    ViewModel() {


    private val globalSettings: GlobalSettingsStore = dependencyResolver.globalSettings
    private val settingsStore: SettingsStore = dependencyResolver.settingStore
    private val state = MutableStateFlow(ChannelMenuState())
    val uiState = state.asStateFlow()

    fun canFavourite(): Boolean = state.value.canFavourite
    fun canUnfavourite(): Boolean = state.value.favourite

    fun setChannelFavourite(value: Boolean) {
        // Acts only when one of the two flags is set, so for the default channel, where setChannel
        // leaves both false, the call does nothing.
        if (state.value.canFavourite || state.value.favourite) {
            // A positional copy keeps the channel, then passes the new value and its negation.
            state.update {
                it.copy(
                    it.channel,
                    value,
                    !value
                )
            }

            persistChannelChange(value)
            trackFavoriteChange(value, state.value.channel)
        }
    }

    private fun trackFavoriteChange(favourite: Boolean, shortName: String?) {
        // Events need a channel name, so with no channel selected nothing is sent.
        if (shortName == null) {
            return
        }
        TrackEvent.create(if (favourite) "onFavouriteChannelAdded" else "onFavouriteChannelRemoved")
            .local("favoriteChannel", shortName)
            .local("channel", shortName)
            .build().fire(dependencyResolver.applicationContext)
    }

    private fun persistChannelChange(favourite: Boolean) {
        // Copies the visible channels into a mutable list for reordering; an empty list means
        // nothing is saved.
        val channelSettings = ArrayList(settingsStore.channelData.visibleChannels)
        if (channelSettings.isEmpty()) {
            return
        }
        val current = settingsStore.getChannelSettings(state.value.channel)
        val firstNonFavouriteIndex = channelSettings.indexOfFirst {
            !it.isFavourite
        }

        // The changed channel is placed where the leading favourites end.
        val insertIndex = max(0, firstNonFavouriteIndex)

        // Favouriting example: with [A*, B*, C, D] and D chosen, insertIndex is 2, giving [A*, B*,
        // D*, C]. If every entry is already a favourite, indexOfFirst returns -1 and max clamps it
        // to 0. The "or 1" sets the lowest state bit.
        if (favourite) {
            channelSettings.remove(current)
            channelSettings.add(
                insertIndex,
                current.builder()
                    .setState(current.state or 1)
                    .build()
            )
        } else {
            channelSettings.remove(current)
            // The boundary is searched again after removal, because the channel was part of the
            // favourite block. With [A*, B*, C], unfavouriting A gives [B*, A, C], and with no
            // non-favourite left it goes to the end. The "and 1.inv()" clears the lowest state
            // bit.
            val favouritesEnd = channelSettings.indexOfFirst { !it.isFavourite }
            channelSettings.add(
                if (favouritesEnd < 0) channelSettings.size else favouritesEnd,
                current
                    .builder()
                    .setState(current.state and 1.inv())
                    .build()
            )
        }

        // Positions are renumbered from the new list order, so the channels get consecutive
        // indexes starting at 0.
        val channelUserData = channelSettings.mapIndexed { index, item ->
            ChannelUserData().apply {
                this.channelName = item.channelCode
                this.channelTitle = item.title
                this.channelPosition = index
                this.state = item.state
                this.locale = DependencyResolverImpl.getInstance().deviceCountry.code
            }
        }

        // The custom order is set before save() is called.
        settingsStore.saveCustomChannelOrder(channelUserData)
        settingsStore.save()

    }


    fun setChannel(channel: String?) {
        // The default channel is the first global channel. A favourite that is not the default can
        // be unfavourited, a channel that is neither can be favourited, and the default gets
        // neither option.
        state.update { current ->
            val channels = settingsStore.channelData.visibleChannels
            val favourites = channels.any { it.channelCode == channel && it.isFavourite }
            val defaultChannel =
                globalSettings.globalChannels.firstOrNull()?.channelCode == channel

            current.copy(
                channel,
                favourites && !defaultChannel,
                !(favourites || defaultChannel)
            )
        }
    }
}
