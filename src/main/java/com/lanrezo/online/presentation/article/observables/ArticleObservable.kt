/*
 * Loads one article as a stream of optional article data. fetchData first reads the cached raw
 * article row from the content provider, then refreshStrategy decides whether a network load
 * follows. loadOnline writes each successful network result back through saveToDB before emitting
 * it. The stream stays open on refreshRelay, so each onlineRefresh() call starts another network
 * load whose result reaches the same subscriber. Read-later articles use their own provider URI,
 * chosen by resolveUri.
 */
package com.lanrezo.online.presentation.article.observables

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.none
import com.lanrezo.online.dependency.BaseDependencyResolverImpl
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.channel.ChannelFetcher
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.pojo.ArticleDetailConfig
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.interfaces.DataObservable
import com.lanrezo.online.repository.toEntity
import com.lanrezo.online.repository.api.dto.ArticleContent
import com.lanrezo.online.repository.api.dto.ArticleItemDto
import com.lanrezo.online.repository.api.dto.ArticleItemResponse
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.database.MolContentProvider
import com.lanrezo.online.repository.db.DBMapper
import com.lanrezo.online.util.LogUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.jakewharton.rxrelay2.PublishRelay
import com.squareup.moshi.Moshi
import com.squareup.sqlbrite3.SqlBrite
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import timber.log.Timber

class ArticleObservable @JvmOverloads constructor(val dependencyResolver: DependencyResolver = DependencyResolverImpl.instance) :
    DataObservable<ArticleDetailConfig, Option<ArticleData>> {

    /**
     * A PublishRelay keeps no value and never completes, so a refresh requested before a stream
     * reaches its relay stage is lost, and every open fetchData stream of this instance reacts to
     * the same refresh.
     */
    private val refreshRelay = PublishRelay.create<Boolean>()
    private val dbMapper = DBMapper()

    override fun fetchData(config: ArticleDetailConfig): Observable<Option<ArticleData>> {
        Timber.d("Article loading: ${config.articleId}")
        // A missing channelItemData becomes an error Observable rather than an exception; take(1)
        // uses only the first query emission, so later provider changes don't reload the cache.
        return config.channelItemData?.let { channelItemData ->
            articleQuery(
                config.channel,
                channelItemData.articleId,
                PROJECTION,
                dependencyResolver
            )
                .take(1)
                .flatMap { query ->
                    Observable
                        .fromCallable {
                            // The blocking query runs inside fromCallable, which
                            // subscribeOn(Schedulers.io()) moves off the calling thread.
                            LogUtils.crashOnMainThreadInDebug()
                            val cursor = query.run()
                            try {
                                loadOffline(cursor)
                            } finally {
                                // Closing in finally releases the cursor even when parsing the raw
                                // article throws.
                                cursor?.close()
                            }
                        }
                        .flatMap { rawArticleData ->
                            refreshStrategy(
                                config.channel,
                                channelItemData,
                                rawArticleData,
                                refreshRelay
                            )
                        }
                        .subscribeOn(Schedulers.io())
                }
                .map { option ->
                    when (option) {
                        is Some -> Some(option.value.toEntity(config))
                        is None -> None
                    }
                }
        } ?: Observable.error(IllegalStateException("ChannelItemData should be set"))
    }

    /**
     * Emits into refreshRelay; only streams already subscribed to the relay stage will reload.
     */
    fun onlineRefresh() {
        refreshRelay.accept(true)
    }

    private fun refreshStrategy(
        channel: String,
        channelItemData: ChannelItemData,
        articleData: Option<ArticleItemDto>,
        refreshRelay: PublishRelay<Boolean>
    ): Observable<Option<ArticleItemDto>> {
        // The URI is resolved once and reused for every online save in this stream.
        val articleUrl = resolveUri(channel, channelItemData.articleId)
        return when (channel) {
            "readlater" -> {
                // Read-later always emits the cached value first, even None, then always fetches
                // online, so the saved copy is refreshed on every open.
                Observable
                    .just(articleData)
                    .concatWith(loadOnline(articleUrl, channelItemData))
                    .concatWith(refreshRelay.flatMap {
                        loadOnline(articleUrl, channelItemData)
                    })
            }
            else -> {
                // Example: no cached row gives None, so the first emission comes from the network,
                // and each onlineRefresh() afterwards adds one more.
                if (articleData.isEmpty()) {
                    Timber.d("Article empty, loading online: ${channelItemData.articleId}")
                    loadOnline(articleUrl, channelItemData)
                        .concatWith(refreshRelay.flatMap {
                            loadOnline(articleUrl, channelItemData)
                        })
                } else {
                    // A cached article is shown as is, and the network is contacted only when
                    // onlineRefresh() is called.
                    Observable
                        .just(articleData)
                        .concatWith(refreshRelay.flatMap {
                            loadOnline(articleUrl, channelItemData)
                        })
                }
            }
        }
    }

    private fun loadOnline(
        articleUrl: Uri,
        channelItemData: ChannelItemData
    ): Observable<Option<ArticleItemDto>> {
        // Success is saved to the database before mapping, so the cache is written before
        // subscribers see the new value.
        return dependencyResolver.apiManager.almeLiaApi
            .fetchArticle(channelItemData.articleId, getLivePostsApiFlag())
            .doOnSuccess { response ->
                saveToDB(articleUrl, channelItemData, response.content)
            }
            .map { response ->
                Option.fromNullable(response.content)
            }
            .toObservable()
            .onErrorResumeNext { e: Throwable ->
                Timber.e(e, "Failed loading article online")
                // A 404 is passed on as an error and ends the whole article stream, including
                // refresh handling.
                if (e is HttpException && e.code() == 404) {
                    Observable.error<Option<ArticleItemDto>>(e)
                } else {
                    // Any other failure becomes None, so a network error shows up as an empty
                    // value and the stream stays open for later refreshes.
                    Observable.just(none<ArticleItemDto>())
                }
            }
            .subscribeOn(Schedulers.io())
    }

    private fun saveToDB(
        articleUrl: Uri,
        channelItemData: ChannelItemData,
        article: ArticleItemDto
    ) {
        // An empty mapping result skips the insert entirely.
        val contentValues: ContentValues = dbMapper.articleToContentValues(article)
        if (contentValues.size() == 0) return //no data to save

        // Builds an insert into the article URI tagged with the item's channel code and RELATED
        // sort type.
        val operation = ChannelFetcher.createInsertOp(
            articleUrl,
            contentValues,
            ChannelFetchConfig(channelItemData.channelCode, ChannelFetcher.SortType.RELATED)
        )
        val operations = arrayListOf<ContentProviderOperation>(operation)
        // Runs the single operation through the batch path using the application context.
        ChannelFetcher.executeBatchInsert(dependencyResolver.applicationContext, operations)
    }

    private fun getLivePostsApiFlag(): String? {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // The Remote Config key must equal "enabled" to request live posts; any other value,
        // including an unset one, sends a null flag.
        return when (firebaseRemoteConfig.getString("nativeLiveBlogs")) {
            "enabled" -> "includeLivePosts"
            else -> null
        }
    }

    private fun loadOffline(cursor: Cursor?): Option<ArticleItemDto> {
        // Reads only the first row; a null or empty cursor gives none() instead of throwing.
        return if (cursor != null && cursor.moveToFirst()) {
            return Option.fromNullable(dbMapper.fromRawArticle(cursor.getString(cursor.getColumnIndex("rawArticle"))))
        } else none()
    }

    companion object {

        /**
         * The only projected column, which loadOffline reads back by name.
         */
        val PROJECTION = arrayOf("rawArticle")
        /**
         * Matches rows by article id, bound as a string argument in articleQuery.
         */
        private const val SELECTION = "articleId = ?"

        /**
         * Resolved on first use from the shared dependency resolver's Moshi instance.
         */
        val MOSHI: Moshi by lazy {
            BaseDependencyResolverImpl.moshi
        }

        @JvmStatic @JvmOverloads
        fun articleQuery(
            channelCode: String?, articleId: Long, projection: Array<String>?,
            dependencyResolver: DependencyResolver = DependencyResolverImpl.instance
        ): Observable<SqlBrite.Query> {
            // Passes no sort order and sets notifyForDescendents to true, so the query re-emits
            // when child URIs of the article URI change.
            return dependencyResolver.contentResolver.createQuery(
                resolveUri(channelCode, articleId),
                projection,
                SELECTION,
                arrayOf(articleId.toString()),
                null,
                true
            )
        }

        /**
         * Only the exact channel "readlater" uses the read-later URI; null or any other channel
         * uses the article URI.
         */
        private fun resolveUri(channel: String?, articleId: Long) =
            if (channel == "readlater") {
                MolContentProvider.buildReadLaterUrl(articleId)
            } else MolContentProvider.buildArticleUrl(articleId)

        @JvmStatic
        fun parseArticleText(content: String): List<BaseComponent> {
            // Parses the JSON into ArticleContent with the shared Moshi adapter.
            val parsedArticle =
                MOSHI.adapter(ArticleContent::class.java).fromJson(content)
            // Returns the parsed components when present; otherwise it parses the nested content
            // string again, using "[]" when the parse or its content is null.
            return parsedArticle?.parsedContent
                ?: parseArticleText(parsedArticle?.content ?: "[]")
        }
    }

}
