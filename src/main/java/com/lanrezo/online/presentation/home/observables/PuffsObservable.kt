/*
 * Fetches a channel with its puff groups from the API and flattens them into one list for the
 * channel screen. fetchData builds the channel key and request, then maps the response through
 * flattenPuffGroups. For each puff, that emits a divider carrying the puff title, followed by the
 * puff's article items. The layout preference in the fetch config decides whether articles use the
 * compact or small layout.
 */
package com.lanrezo.online.presentation.home.observables

import com.lanrezo.online.constants.Profile
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.pojo.ChannelItemModule
import com.lanrezo.online.repository.api.dto.ArticleItemResponse
import com.lanrezo.online.repository.api.dto.ChannelResponseDto
import com.lanrezo.online.repository.api.dto.toPageItemImages

import io.reactivex.Observable

import java.util.LinkedList

class PuffsObservable : AbstractChannelObservable<ChannelFetchConfig, List<ChannelItemInterface>>() {
    /**
     * Actual fetch method for concreate implementation
     */
    override fun fetchData(fetchConfig: ChannelFetchConfig) : Observable<List<ChannelItemInterface>> {

        val channel = fetchConfig.channel

        // A leading slash marks a full path: "/sport/live" becomes "sport/live", while "sport"
        // becomes "channel/sport".
        val channelKey: String =
            if (channel.startsWith("/")) channel.substring(1) else "channel/$channel";

        val queries = "includePuffs";

        val profileId = 1;

        // The query, client string and profile id are the same for every request.
        val observable = DependencyResolverImpl.getInstance().apiManager.almeLiaApi.fetchChannel(channelKey, queries, "tablet2", profileId).toObservable();

        return observable.map { flattenPuffGroups(fetchConfig,  it) }
    }

    private fun flattenPuffGroups(fetchConfig: ChannelFetchConfig, articlesResponse : ChannelResponseDto): List<ChannelItemInterface> {

        val list = LinkedList<ChannelItemInterface>()

        var index = 0;

        for (puff in articlesResponse.puffs) {

            list.add(
                ChannelItemModule(
                    puff.title,
                    ChannelItemData.ChannelItemLayout.DIVIDER,
                    channelCode = null,
                    isFirst = index++ == 0
                )
            )

            val items = puff.items
            // A puff with null items still contributes its divider; non-article items are skipped.
            if (items != null) {
                for (item in items) {
                    if (item is ArticleItemResponse) {
                        val content = item.content
                        val fetchLayout =
                        if (fetchConfig.layoutPreference == Profile.DisplayOptions.ChannelLayout.COMPACT)
                            ChannelItemData.ChannelItemLayout.ARTICLE_COMPACT else ChannelItemData.ChannelItemLayout.ARTICLE_SMALL

                        val builder = ChannelMapper.toChannelItem(content).builder()
                            .setLayout(fetchLayout);

                        // Articles without images get an empty map rather than null.
                        val images: Map<String, ImageVO> = content.images?.toPageItemImages() ?: emptyMap();

                        list.add(builder.setImages(images).build());
                    }
                }
            }
        }

        return list;
    }

    companion object {
        private const val QUERY_KEY_PUFF_PREFIX = "puffs-"
    }
}
