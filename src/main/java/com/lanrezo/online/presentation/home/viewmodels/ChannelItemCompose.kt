/*
 * Models every kind of row the home channel feed can show as a subclass of one sealed class, for
 * laying out in a Compose lazy staggered grid. Each subclass holds its own payload, passes a fixed
 * ChannelItemComposeType tag to the base constructor, and answers getSpan from ItemSpan to say
 * whether it fills the whole row or one lane. Nearly every subclass returns FullLine. Only
 * GameItem, and ArticleData with a non-big layout, return SingleLane, so those are the only items
 * that can sit beside each other in the grid.
 */
package com.lanrezo.online.presentation.home.viewmodels

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.games.GameData
import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.AdState
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.pojo.CollectionItemData
import com.lanrezo.online.presentation.home.pojo.GamesItemModule
import com.lanrezo.online.presentation.home.pojo.HubsHeaderModule
import com.lanrezo.online.presentation.home.pojo.ImageLinkModule
import com.lanrezo.online.presentation.home.pojo.PodcastChannelComponentModule
import com.lanrezo.online.presentation.home.pojo.SectionModule
import com.lanrezo.online.presentation.home.pojo.ThemedGroupModule
import com.lanrezo.online.presentation.home.pojo.VideoOriginalsModule
import com.lanrezo.online.presentation.home.pojo.WebStoryItemData
import com.lanrezo.online.presentation.mediahub.continuelistening.ContinueListeningData
import com.lanrezo.online.presentation.mediahub.models.MediaHubData
import com.lanrezo.online.presentation.mediahub.models.MediaShowsData
import com.lanrezo.online.repository.api.pojo.article.NewsletterContent
import com.lanrezo.online.repository.api.pojo.article.XPModuleComponent
import com.google.android.gms.ads.nativead.NativeAd
import java.util.UUID

/**
 * The type tag is set once per subclass through the constructor, so code can switch on it without
 * an is-check. It is not unique: AdvertData and AdvertBanner both report Advert, so telling them
 * apart needs a type check.
 */
sealed class ChannelItemCompose(val type: ChannelItemComposeType) : ItemSpan {

    /**
     * feedTitle defaults to title, so HeaderItem("Sport") has title and feedTitle both "Sport"
     * unless a separate feed title is passed. buttonText stays null unless a caller supplies one.
     */
    data class HeaderItem(
        val title: String,
        val feedTitle: String = title,
        val iconURL: String = "",
        val channel: String = "",
        val buttonText: String? = null,
        val removeTopPadding: Boolean = false
    ) : ChannelItemCompose(type = ChannelItemComposeType.Header) {

        /**
         * A header always takes the whole row, whatever the lane count.
         */
        override fun getSpan(): StaggeredGridItemSpan {
            return StaggeredGridItemSpan.FullLine
        }
    }

    /**
     * uuid is a constructor property of a data class, so it is part of equals and hashCode. Two
     * ArticleData built separately from the same channelItemData are not equal, while copy() keeps
     * the same uuid unless it is overridden.
     */
    data class ArticleData(
        val channelItemData: ChannelItemData,
        val uuid: UUID = UUID.randomUUID()
    ) : ChannelItemCompose(type = ChannelItemComposeType.ChannelArticle) {

        override fun getSpan(): StaggeredGridItemSpan {
            // The three big or banner layouts take the full row. Any other layout gets one lane,
            // so two ordinary articles in a row can stand side by side.
            return when (channelItemData.layout) {
                ChannelItemData.ChannelItemLayout.ARTICLE_BANNER,
                ChannelItemData.ChannelItemLayout.ARTICLE_BIG_WIDE,
                ChannelItemData.ChannelItemLayout.ARTICLE_BIG -> StaggeredGridItemSpan.FullLine
                else -> StaggeredGridItemSpan.SingleLane
            }
        }
    }

    /**
     * Spacer and ChannelFooter are plain classes, not data classes, so equality is by identity and
     * no two instances are equal.
     */
    class Spacer : ChannelItemCompose(type = ChannelItemComposeType.Spacer) {

        override fun getSpan() = StaggeredGridItemSpan.FullLine
    }

    class ChannelFooter : ChannelItemCompose(type = ChannelItemComposeType.Footer) {

        override fun getSpan() = StaggeredGridItemSpan.FullLine
    }

    /**
     * The games module holds a whole group and spans the row, while a single GameItem below takes
     * only one lane.
     */
    data class GamesModule(val gamesModuleContent: GamesItemModule) : ChannelItemCompose(type = ChannelItemComposeType.GameModule) {
        override fun getSpan(): StaggeredGridItemSpan {
            return StaggeredGridItemSpan.FullLine
        }
    }

    data class GameItem(val gameData: GameData) : ChannelItemCompose(type = ChannelItemComposeType.Game) {
        override fun getSpan(): StaggeredGridItemSpan {
            return StaggeredGridItemSpan.SingleLane
        }
    }

    data class SectionDivider(val item: SectionModule) : ChannelItemCompose(ChannelItemComposeType.Divider) {
        override fun getSpan(): StaggeredGridItemSpan {
            return StaggeredGridItemSpan.FullLine
        }
    }

    /**
     * WebStories and WebStoriesLarge carry the same list type and span. Only their type tag tells
     * them apart.
     */
    data class WebStories(val items: List<WebStoryItemData>) : ChannelItemCompose(type = ChannelItemComposeType.WebStories) {
        override fun getSpan() = StaggeredGridItemSpan.FullLine
    }

    data class WebStoriesLarge(val items: List<WebStoryItemData>) : ChannelItemCompose(type = ChannelItemComposeType.WebStoriesLarge) {
        override fun getSpan() = StaggeredGridItemSpan.FullLine
    }

    data class CollectionsDiscover(val collectionItems: List<CollectionItemData>) : ChannelItemCompose(type = ChannelItemComposeType.CollectionsDiscover) {
        override fun getSpan() = StaggeredGridItemSpan.FullLine
    }

    data class Search(
        val channelCode: String,
    ) : ChannelItemCompose(type = ChannelItemComposeType.Search) {
        override fun getSpan() = StaggeredGridItemSpan.FullLine
    }

    data class VideoHeaderItem(
        val title: String,
    ) : ChannelItemCompose(type = ChannelItemComposeType.VideoHeader) {
        override fun getSpan() = StaggeredGridItemSpan.FullLine
    }

    data class MediaEpisodes(val items: MediaHubData) : ChannelItemCompose(type = ChannelItemComposeType.Media) {
        override fun getSpan() = StaggeredGridItemSpan.FullLine
    }

    data class ContinueListening(val items: ContinueListeningData) : ChannelItemCompose(type = ChannelItemComposeType.ContinuePlaying) {
        override fun getSpan() = StaggeredGridItemSpan.FullLine
    }

    data class MediaShows(val items: MediaShowsData) : ChannelItemCompose(type = ChannelItemComposeType.MediaShows) {
        override fun getSpan() = StaggeredGridItemSpan.FullLine
    }

    /**
     * nativeAd and adState are vars, so they can change after the item is built, starting with no
     * ad and the IDLE state. As data class properties they take part in equals and hashCode, so
     * changing them also changes how the item compares.
     */
    data class AdvertData(
        val pos: String,
        var nativeAd: NativeAd? = null,
        var adState: AdState = AdState.IDLE,
    ) : ChannelItemCompose(type = ChannelItemComposeType.Advert) {

        override fun getSpan() = StaggeredGridItemSpan.FullLine
    }

    /**
     * As a data object there is one shared instance, and every AdvertBanner in a list is that same
     * object.
     */
    data object AdvertBanner : ChannelItemCompose(type = ChannelItemComposeType.Advert) {
        override fun getSpan() = StaggeredGridItemSpan.FullLine
    }

    data class VideoOriginals(val data: VideoOriginalsModule) : ChannelItemCompose(type = ChannelItemComposeType.VideoOriginals) {

        override fun getSpan() = StaggeredGridItemSpan.FullLine
    }

    data class Newsletter(val item: NewsletterContent) : ChannelItemCompose(type = ChannelItemComposeType.Newsletter) {

        override fun getSpan() = StaggeredGridItemSpan.FullLine
    }

    data class ImageLink(val item: ImageLinkModule)
        : ChannelItemCompose(type = ChannelItemComposeType.ImageLink) {

        override fun getSpan() = StaggeredGridItemSpan.FullLine
    }

    data class HubsHeader(val item: HubsHeaderModule) : ChannelItemCompose(type = ChannelItemComposeType.HubsHeader) {
        override fun getSpan() = StaggeredGridItemSpan.FullLine
    }

    data class ThemedGroup(val item: ThemedGroupModule) : ChannelItemCompose(type = ChannelItemComposeType.ThemedGroup) {

        override fun getSpan(): StaggeredGridItemSpan {
            return StaggeredGridItemSpan.FullLine
        }
    }

    data class XPModule(val item: XPModuleComponent) : ChannelItemCompose(type = ChannelItemComposeType.XPModule) {
        override fun getSpan() = StaggeredGridItemSpan.FullLine
    }

    /**
     * All channel settings go into one full-width item rather than one item per channel.
     */
    data class ChannelItems(val channels: List<ChannelSettings>) : ChannelItemCompose(type = ChannelItemComposeType.ChannelList) {
        override fun getSpan(): StaggeredGridItemSpan {
            return StaggeredGridItemSpan.FullLine
        }
    }

    data class PodcastChannel(val item: PodcastChannelComponentModule) : ChannelItemCompose(type = ChannelItemComposeType.PodcastComponent) {
        override fun getSpan(): StaggeredGridItemSpan {
            return StaggeredGridItemSpan.FullLine
        }
    }

    /**
     * A member, so it is called on any ChannelItemCompose, such as AdvertBanner.isArticleData(item).
     */
    fun isArticleData(item: ChannelItemCompose) = item is ArticleData

    /**
     * Holds the tag each subclass passes to the base constructor. More than one subclass may share
     * a tag.
     */
    enum class ChannelItemComposeType {
        Header,
        ChannelItem,
        CollectionsDiscover,
        WebStories,
        WebStoriesLarge,
        GameModule,
        Game,
        Divider,
        ChannelList,
        ChannelArticle,
        Search,
        Video,
        Media,
        MediaShows,
        VideoHeader,
        ContinuePlaying,
        VideoOriginals,
        Advert,
        Spacer,
        Footer,
        ImageLink,
        Newsletter,
        HubsHeader,
        ThemedGroup,
        XPModule,
        PodcastComponent
    }
}
