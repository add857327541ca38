/*
 * Declares the home navigation destinations as serializable NavKey types, with each destination's
 * arguments carried as constructor fields. Parameterless destinations are singleton objects, while
 * destinations that take arguments are data classes compared by value.
 */
package com.lanrezo.online.presentation.home.navigation

import androidx.navigation3.runtime.NavKey
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.games.gamesui.GameScreenData
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.profile.navigation.ProfileNavKeys
import kotlinx.serialization.Serializable

object NavGraphComposePages {

    /**
     * Watch() here uses the default video style, so a Watch key built with any other style is not
     * equal to it and is not in this set.
     */
    val topLevelRoutes: Set<NavKey> = setOf(News, MailPlus, Watch(), Games, Discover)

    @Serializable
    object News : NavKey

    @Serializable
    data class Watch(
        val collectionStyle: CollectionStyle = CollectionStyle.video,
    ) : NavKey

    @Serializable
    object Games : NavKey

    @Serializable
    object Alerts : NavKey

    @Serializable
    object Discover : NavKey

    @Serializable
    object MailPlus : NavKey

    @Serializable
    data class SingleChannel(
        val title: String?,
        val subtitle: String?,
        val channel: String,
        val collectionStyle: CollectionStyle = CollectionStyle.channel,
        val referringSource: ReferringSource,
        val scrollTo: Int = 0,
    ) : NavKey, java.io.Serializable

    @Serializable
    data class Profile(val profilePage: ProfileNavKeys? = null) : NavKey

    @Serializable
    data class MediaDetails(
        val header: String?,
        val title: String?,
        val seriesId: String?,
        val episodeId: String? = null,
        val findingMethod: String?,
        val mediaType: ChannelMapper.MediaType?,
    ) : NavKey

    @Serializable
    data class PlayGame(
        val gameScreenData: GameScreenData
    ) : NavKey
}
