/*
 * Turns the page-item rows of one channel into a list of channel items for the home screen.
 * fetchData builds a sqlbrite query from the fetch config and re-runs it on an IO thread each time
 * the query emits. getResponse then walks the cursor: it drops geoblocked rows, picks a
 * deserializer by the row's type column, and flattens article groups with layouts chosen from the
 * config. For the LATEST sort type the list is then re-sorted by publish date and de-duplicated.
 * In compact mode the leading articles are made big.
 */
package com.lanrezo.online.presentation.home.observables

import android.database.Cursor

import com.lanrezo.online.constants.Profile
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.channel.ChannelFetcher
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.observables.deserializer.ChannelItemDataDeserializer
import com.lanrezo.online.presentation.home.observables.deserializer.CursorDeserializer
import com.lanrezo.online.presentation.home.observables.deserializer.ModuleDeserializer
import com.lanrezo.online.presentation.home.observables.deserializer.VideoDataDeserializer
import com.lanrezo.online.presentation.home.pojo.ArticleListInterface
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout
import com.lanrezo.online.presentation.home.pojo.HubsHeaderModule
import com.lanrezo.online.presentation.home.pojo.useCompactLayout
import com.lanrezo.online.repository.api.dto.ChannelListItemType
import com.lanrezo.online.repository.database.MolContentProvider
import com.lanrezo.online.util.LogUtils
import com.squareup.sqlbrite3.BriteContentResolver
import com.squareup.sqlbrite3.QueryObservable
import com.squareup.sqlbrite3.SqlBrite.Query

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale

import timber.log.Timber

class ChannelGenericObservable : AbstractChannelObservable<ChannelFetchConfig, List<ChannelItemInterface>>() {
    /**
     * Maps the value of a row's "type" column to the deserializer for that row; a type with no
     * entry is logged and its row dropped.
     */
    private val mDeserializers: Map<String, CursorDeserializer<ChannelFetchConfig, *>>

    /**
     * Filled once at construction and wrapped as unmodifiable, so later lookups in getResponse
     * cannot change it.
     */
    init {
        val deserializers =
            HashMap<String, CursorDeserializer<ChannelFetchConfig, *>>()
        deserializers[ChannelListItemType.Article.value] = ChannelItemDataDeserializer()
        deserializers[ChannelListItemType.Video.value] = VideoDataDeserializer()
        deserializers[ChannelListItemType.Module.value] = ModuleDeserializer()
        mDeserializers = Collections.unmodifiableMap(deserializers)
    }

    /**
     * Every emission of the query observable runs the query again, converts the whole cursor and
     * emits one list, so subscribers get a fresh list whenever the query emits.
     */
    override fun fetchData(config: ChannelFetchConfig): Observable<List<ChannelItemInterface>> {
        val resolver = DependencyResolverImpl.getInstance().contentResolver

        return buildQuery(resolver, config, PROJECTION)
            .flatMap { query: Query ->
                Observable.create { emitter: ObservableEmitter<List<ChannelItemInterface>> ->
                    LogUtils.crashOnMainThreadInDebug()
                    val cursor = query.run()
                    try {
                        Timber.d("%s Cursor size: %d", config, cursor!!.count)

                        emitter.onNext(getResponse(config, cursor))
                    } finally {
                        cursor?.close()
                    }
                }
            }.subscribeOn(Schedulers.io())
    }

    /**
     * Items come out in cursor order unless the LATEST sort type reorders them.
     */
    @Throws(IOException::class)
    private fun getResponse(
        channelFetchConfig: ChannelFetchConfig,
        cursor: Cursor
    ): List<ChannelItemInterface> {
        LogUtils.crashOnMainThreadInDebug()

        val geoblockFilter = DependencyResolverImpl.getInstance().geoblockFilter
        var result: MutableList<ChannelItemInterface> = ArrayList()

        // getColumnIndex returns -1 when the cursor lacks the column, and the > 0 tests below then
        // skip that geoblock check.
        val geoblockColumnIndex = cursor.getColumnIndex("geoblock")
        val videoGeoblockColumnIndex = cursor.getColumnIndex("videoGeoblock")

        while (cursor.moveToNext()) {
            if (geoblockColumnIndex > 0) {
                // Stays null when the column is SQL NULL or reading it throws
                // IllegalStateException, and null is then handed to the filter as is.
                var geoblockValue: String? = null

                try {
                    if (!cursor.isNull(geoblockColumnIndex)) {
                        geoblockValue = cursor.getString(geoblockColumnIndex)
                    }
                } catch (e: IllegalStateException) {
                    Timber.e(e, "Caught geoblock column exception")
                }

                // A row the filter rejects is skipped before deserialization, so it adds nothing
                // to the result.
                if (!geoblockFilter.isResourceAvailable(geoblockValue)) {
                    continue
                }
            }

            // The video's own geoblock is checked separately, so a row must pass both checks to be
            // kept.
            if (videoGeoblockColumnIndex > 0) {
                var geoblockValue: String? = null

                try {
                    if (!cursor.isNull(videoGeoblockColumnIndex)) {
                        geoblockValue = cursor.getString(videoGeoblockColumnIndex)
                    }
                } catch (e: IllegalStateException) {
                    Timber.e(e, "Caught geoblock column exception")
                }

                if (!geoblockFilter.isResourceAvailable(geoblockValue)) {
                    continue
                }
            }

            val type = CursorDeserializer.getString(cursor, "type")
            val deserializer = mDeserializers[type]

            if (deserializer != null) {
                // The map's value type is a star projection, so the deserialized value is cast; a
                // null result reaches the branches below.
                val newItem = deserializer.deserialize(channelFetchConfig, cursor) as ChannelItemInterface?
                if (newItem is ArticleListInterface) {
                    if (channelFetchConfig.channelLayout == 2) {
                        newItem.articles.forEach { item ->
                            val builder = item.builder()
                            builder.setLayout(ChannelItemLayout.ARTICLE_SMALL)
                            result.add(builder.build())
                        }
                    } else {
                        if (channelFetchConfig.useCompactLayout) {
                            // Compact mode picks ARTICLE_COMPACT only for the COMPACT preference;
                            // any other preference gives ARTICLE_SMALL.
                            val layout = if (channelFetchConfig.layoutPreference == Profile.DisplayOptions.ChannelLayout.COMPACT) {
                                ChannelItemLayout.ARTICLE_COMPACT
                            } else {
                                ChannelItemLayout.ARTICLE_SMALL
                            }
                            newItem.articles.forEach { item ->
                                val builder = item.builder()
                                builder.setLayout(layout)
                                result.add(builder.build())
                            }
                        } else {
                            result.addAll(newItem.articles)
                        }
                    }
                } else if ((newItem is HubsHeaderModule) && (channelFetchConfig.channelLayout == 2)) {
                    result.addAll(newItem.getArticles())
                } else {
                    // When channelLayout is 2 only items whose layout is an article are kept; for
                    // other layouts every non-null item is kept, and null items never are. For
                    // example, with channelLayout 2 a module whose layout is not an article is
                    // dropped.
                    if (((newItem == null) || newItem.layout?.isArticle == true) || (channelFetchConfig.channelLayout != 2)) {
                        if (newItem != null ) {
                            result.add(newItem)
                        }
                    }
                }
            } else {
                Timber.e(
                    "ChannelGenericObservable.getResponse deserializer %s is null. Deserializers: %s ",
                    type,
                    mDeserializers
                )
            }
        }

        // Sorting runs before the compact pass, so the big leading articles are the newest ones.
        if (channelFetchConfig.sortType == ChannelFetcher.SortType.LATEST) {
            sortByLatest(result)
        }

        // In compact mode the first article (two on tablets) stays big
        if (channelFetchConfig.useCompactLayout && channelFetchConfig.channelLayout == 1) {
            // Only article items use up this quota. For example, on a phone with [module, article,
            // article] the module is passed over, the article at index 1 becomes big, and the loop
            // stops; on a tablet the article at index 2 becomes big as well.
            var notCompactArticlesCount = if (channelFetchConfig.isTablet) 2 else 1

            for (i in result.indices) {
                val itemData = result[i]
                if (itemData.layout.isArticle) {
                    notCompactArticlesCount--
                    val articleBuilder = (itemData as ChannelItemData).builder()
                    // A compact banner keeps its layout but still counts against the quota.
                    if (articleBuilder.layout != ChannelItemLayout.ARTICLE_BANNER_COMPACT) {
                        articleBuilder.setLayout(ChannelItemLayout.ARTICLE_BIG_COMPACT)
                    }
                    result.set(i, articleBuilder.build())
                }
                if (notCompactArticlesCount == 0) {
                    break
                }
            }
        }

        if (channelFetchConfig.sortType == ChannelFetcher.SortType.LATEST) {
            // distinctBy keeps the first item for each articleId, which after sorting is the
            // newest. Items that are not ChannelItemData all share the key null, so only the first
            // of them stays.
            result = result.distinctBy { (it as? ChannelItemData)?.articleId }.toMutableList()
        }

        return result
    }

    /**
     * Affiliate items keep their positions while every other item is sorted newest first.
     */
    private fun sortByLatest(result: MutableList<ChannelItemInterface>) {
        val affiliatesToReinsert = mutableListOf<Pair<Int,ChannelItemInterface>>()
        result.forEachIndexed { index, article ->
            if (article.checkAffiliate()) {
                affiliatesToReinsert.add(index to article)
            }
        }
        result.removeAll { article ->
            article.checkAffiliate()
        }
        if (result.size > 1) {
            result.sortWith(object : Comparator<ChannelItemInterface> {
                override fun compare(o1: ChannelItemInterface?, o2: ChannelItemInterface?): Int {
                    // The arguments are swapped, which sorts in descending order; a missing
                    // publish date counts as 0 and sinks to the end. For example, times 100, 300
                    // and 200 end up as 300, 200, 100.
                    return compareValues(
                        (o2 as? ChannelItemData)?.createdContent?.published?.time ?: 0L,
                        (o1 as? ChannelItemData)?.createdContent?.published?.time ?: 0L
                    )
                }
            })
        }
        // Reinserting in ascending index order puts each item back in its old slot, because every
        // affiliate before it is already back in place. An affiliate whose old index equals the
        // current list size is appended; one past the end is not reinserted.
        affiliatesToReinsert.forEach { (index, article) ->
            if (index <= result.size) {
                result.add(index, article)
            }
        }
    }

    /**
     * An item counts as an affiliate when it is a ChannelItemData with a non-null
     * sponsoredChannelLink.
     */
    private fun ChannelItemInterface.checkAffiliate(): Boolean {
        return (this as? ChannelItemData)?.sponsoredChannelLink != null
    }

    companion object {
        /**
         * Filled through String.format with the channel code (%s) and an includesModules flag
         * (%d).
         */
        private const val SELECTION = "PageItem.channel = \"%s\" and PageItem.includesModules = %d"

        /**
         * Column names are qualified with their table name in buildProjection.
         */
        private val PAGE_ITEM_PROJECTION = arrayOf(
            "_id",
            "sortType",
            "channel",
            "ordering",
            "layout",
            "type",
            "channelHeadline",
            "channelImage",
            "animatedPreview",
            "sponsorLabel"

        )

        private val ARTICLE_PROJECTION = arrayOf(
            "articleId",
            "channel",
            "firstPubDate",
            "modifiedDate",
            "created",
            "social",
            "previewText",
            "headline",
            "authors",
            "articleURL",
            "sponsorName",
            "articleVersionId",
            "geoblock",
            "photoCount",
            "videoCount",
            "commentsCount",
            "shareCount",
            "dfp",
            "articleTags",
            "isPaywall",
            "wasPaywalled",
            "hasLeadingVideo",
            "channelMainImage",
            "thumbMainImage",
            "keyUpdates",
            "articleType"

        )

        private val VIDEO_PROJECTION = arrayOf(
            "videoId",
            "stillImage",
            "headline",
            "externalFilename",
            "externalVideoId",
            "createdDate",
            "adsEnabled",
            "isCommercial",
            "articleInstance",
            "duration",
            "videoGeoblock",
            "dmtvEpisode"
        )

        private val MODULE_PROJECTION = arrayOf(
            "moduleId",
            "moduleData"
        )

        /**
         * Companion properties are initialized in the order they are written, so this line must
         * stay below the four arrays it reads.
         */
        private val PROJECTION = buildProjection()

        /**
         * The limit is written into the sort-order string, because the content-resolver query has
         * no separate limit argument; it applies only to the EDITOR and LATEST sort types.
         */
        @JvmStatic
        fun buildQuery(
            db: BriteContentResolver,
            fetchConfig: ChannelFetchConfig,
            projection: Array<String>,
            limit: Int = 200
        ): QueryObservable {
            val channelName = fetchConfig.resolveChannelCode()
            val sortType = getSortType(channelName)

            // Locale.ENGLISH keeps the %d digits ASCII whatever the device locale is. For a
            // channel code abc the selection becomes PageItem.channel = "abc" and
            // PageItem.includesModules = 1; only "readlater" uses 0.
            var selection = String.format(
                Locale.ENGLISH,
                ChannelGenericObservable.SELECTION,
                channelName,
                if ("readlater" == channelName) 0 else 1
            )

            // READ_LATER sorts by descending ordering with no limit. Any other sort type not
            // listed here passes null and leaves the order to the provider.
            val sortOrder: String? = when (sortType) {
                ChannelFetcher.SortType.READ_LATER -> "ordering DESC"
                ChannelFetcher.SortType.EDITOR -> "ordering ASC limit $limit"
                ChannelFetcher.SortType.LATEST -> {
                    // LATEST reads article rows only, still ordered by ordering; sortByLatest
                    // later re-sorts them by publish date.
                    selection += " and PageItem.type = \"article\""
                    "ordering ASC limit $limit"
                }
                else -> null
            }

            // The arguments are uri, projection, selection, no selection arguments, sort order and
            // notifyForDescendants = true, so a change notified on a child of the channel URI also
            // re-runs the query.
            return db.createQuery(
                MolContentProvider.buildChannelUrl(channelName),
                projection,
                selection,
                null,
                sortOrder,
                true
            )
        }

        private fun getSortType(channelCode: String): ChannelFetcher.SortType {
            return DependencyResolverImpl.getInstance().settingStore.getChannelSortType(channelCode)
        }

        /**
         * Produces names in table order, such as "PageItem._id", then "Article.articleId", then
         * the Video and Module columns.
         */
        private fun buildProjection(): Array<String> {
            val result = ChannelGenericObservable.PAGE_ITEM_PROJECTION
                .map { "PageItem." + it }
                .toMutableList()

            result += ChannelGenericObservable.ARTICLE_PROJECTION.map { "Article." + it }
            result += ChannelGenericObservable.VIDEO_PROJECTION.map { "Video." + it }
            result += ChannelGenericObservable.MODULE_PROJECTION.map { "Module." + it }

            return result.toTypedArray()
        }
    }
}
