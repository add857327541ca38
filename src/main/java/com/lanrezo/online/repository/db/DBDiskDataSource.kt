/*
 * Stores channel item lists and pushed articles in the app's content provider and reads them back
 * as Rx streams. Writes go through persistList: items become ContentValues rows, ChannelFetcher
 * builds and runs one batch insert, a throttled cleanup may delete old articles, and then the
 * channel URI is notified so observers reload. Single articles reuse the same path under the
 * "push" channel, which fetchContent reads from.
 */
package com.lanrezo.online.repository.db

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context

import arrow.core.None
import arrow.core.Option

import com.lanrezo.online.domain.channel.ChannelFetcher
import com.lanrezo.online.domain.rules.RuleManager
import com.lanrezo.online.presentation.article.observables.ArticleObservable
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.pojo.ArticleDetailConfig
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.observables.ChannelGenericObservable
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.repository.api.dto.ArticleItemDto
import com.lanrezo.online.repository.api.dto.ChannelItemDto
import com.lanrezo.online.repository.database.MolArticleDB
import com.lanrezo.online.repository.database.MolContentProvider

import io.reactivex.Observable
import io.reactivex.Single

import java.util.concurrent.TimeUnit

class DBDiskDataSource(val context: Context) : DiskDataSource {

    private val mapper: DBMapper = DBMapper()

    private val KEY_DELETE_TIMER = "channel_item_delete"

    override fun persistList(fetchConfig: ChannelFetchConfig, list: List<ChannelItemDto>) {
        val batchArticles = ArrayList<ContentValues>()
        list.forEachIndexed { index, channelItemDto ->
            mapper.toContentValues(channelItemDto)?.let {
                batchArticles.addAll(it)
                batchArticles.add(mapper.toPageItemContentValues(channelItemDto, index.toLong()))
            }
        }

        // The non-empty flag comes from the incoming list, not from batchArticles, so it stays
        // true even when every item mapped to null.
        val operations: ArrayList<ContentProviderOperation> =
            ChannelFetcher.createInsertOperations(fetchConfig, list.isNotEmpty(), batchArticles)
        ChannelFetcher.executeBatchInsert(context, operations)

        deleteArticlesOverLimit(context)
        // Notifying after both the insert and the cleanup lets observers of this channel re-query
        // once and see the final rows.
        context.contentResolver.notifyChange(MolContentProvider.buildChannelUrl(fetchConfig.resolveChannelCode()), null)
    }

    /**
     * The cleanup runs only when RuleManager allows it for KEY_DELETE_TIMER, and the 4-hour
     * interval is recorded before the delete is issued.
     */
    private fun deleteArticlesOverLimit(context: Context) {
        val clearupRequestID = "PULL_TO_REFRESH"
        if (!RuleManager.canChannelBeUpdated(clearupRequestID, KEY_DELETE_TIMER, ChannelFetcher.SortType.EDITOR)) {
            return
        }

        RuleManager.setChannelUpdated(KEY_DELETE_TIMER, ChannelFetcher.SortType.EDITOR, TimeUnit.HOURS.toMillis(4))
        context.contentResolver.delete(MolArticleDB.CONTENT_CLEAN_UP_URI, null, null)
    }

    override fun fetchList(fetchConfig: ChannelFetchConfig, includeContent: Boolean): Single<List<ChannelItemDto>> {
        TODO()
    }

    override fun observeList(fetchConfig: ChannelFetchConfig, includeContent: Boolean): Observable<List<ChannelItemInterface>> {
        return channelGenericObservable.fetchData(fetchConfig)
    }

    /**
     * Property initializers run in declaration order during construction, so this is set before
     * observeList can be called.
     */
    private val channelGenericObservable: ChannelGenericObservable = ChannelGenericObservable()

    override fun persistContent(articleItemDto: ArticleItemDto) {
        // This compiles because ArticleItemDto is a ChannelItemDto, and the article is stored as a
        // one-item list at position 0.
        persistList(ChannelFetchConfig("push"), listOf(articleItemDto))
    }

    override fun fetchContent(itemId: Long): Single<Option<ArticleData>> {
        // Reads from the same "push" channel that persistContent writes to. The article stream
        // stays open for refreshes, so only its first value is taken.
        val channelItemData = ChannelItemData.Builder().setArticleId(itemId).setChannelCode("push").build()
        return ArticleObservable().fetchData(ArticleDetailConfig(channelItemData = channelItemData, articleId = itemId, channel = "push"))
            .first(None)
    }
}
