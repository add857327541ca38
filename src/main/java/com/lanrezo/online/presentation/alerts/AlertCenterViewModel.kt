/*
 * Drives the alert list screen: load() collects the last seven days of notification records from
 * the alerts repository into LoadCollector, which removes deleted records and writes rebuilt
 * sections back through createSections. All screen state lives in one MutableStateFlow of
 * AlertsState, which holds the records, the grouped alert items, the chosen filter and the
 * selected set. toggle, toggleAll, cancelSelection and filterChange rewrite that state through
 * update. A click first marks the record opened and then opens an article, its chat or a comment
 * thread. Rx subscriptions made for clicks go into a CompositeDisposable that onCleared clears.
 */
package com.lanrezo.online.presentation.alerts

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.comments.interactors.CommentOpenDataFetcher
import com.lanrezo.online.domain.comments.interactors.CommentsOpenData
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.comment.ArticleCommentsComposeActivity
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.interfaces.ScreenRouter
import com.lanrezo.online.presentation.share.ShareableData
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.database.alerts.NotificationRecord

import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import timber.log.Timber

class AlertCenterViewModel(
    val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance(),
) : ViewModel() {

    private val repository = dependencyResolver.alertsRepository

    /**
     * Locale.ENGLISH keeps weekday and month names in English whatever the device locale, so
     * section titles and suffixes always read the same.
     */
    private val dayFormat = SimpleDateFormat("EEEE", Locale.ENGLISH)
    private val dateFormat = SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH)
    /**
     * H:mm gives 24-hour clock time without a leading zero on the hour, e.g. 9:05 or 21:30.
     */
    private val timeFormat = SimpleDateFormat("H:mm", Locale.ENGLISH)

    private val disposables = CompositeDisposable()
    /**
     * Internal so LoadCollector in the same module can write to it, while the UI observes only the
     * read-only uiState.
     */
    internal val mutableState = MutableStateFlow(value = AlertsState())
    val uiState: StateFlow<AlertsState> = mutableState

    fun notificationsEnabled() = dependencyResolver.notificationsHelper.areNotificationsEnabled()

    fun getNotificationSettingsIntent(packageName: String) =
        dependencyResolver.notificationsHelper.notificationSettingsIntent(packageName)

    /**
     * Each call launches a new collection in viewModelScope, so two calls leave two collectors
     * writing the same state. The cutoff is computed once, so the one-week window does not slide
     * while the flow keeps emitting.
     */
    fun load() {
        // Calendar.add rolls correctly across month and year boundaries and keeps the current time
        // of day.
        val oneWeekAgo =
            Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -7) }

        viewModelScope.launch {
            repository.getNotifications(oneWeekAgo.time).collect(LoadCollector(model = this@AlertCenterViewModel))
        }
    }

    /**
     * Returns a flat list in which a Section header comes before each run of same-day
     * notifications, keeping the input order. For example, days A, A, B give Section A, A, A,
     * Section B, B, while A, B, A would repeat a Section for A.
     */
    internal fun createSections(
        notifications: List<NotificationRecord>,
        filter: AlertFilter
    ): List<AlertListInterface> {
        val alerts = notifications
            .filter { filter.check(it) }
            .map {
                // selected is read from the current uiState when the list is built, so an item's
                // flag reflects the selection only as of this call.
                AlertItem.Notification(
                    notificationRecord = it,
                    time = formatTime(it.timestamp),
                    selected = isSelected(it)
                )
            }

        val list: ArrayList<AlertListInterface> = arrayListOf()
        // Section ids count down from -1 (-1, -2, ...), so within one list every header gets a
        // distinct negative id.
        var sectionIdCounter: Long = -1
        alerts.forEach { alert ->
            val lastNotification =
                (list.lastOrNull() as? AlertItem.Notification)?.notificationRecord
            if (lastNotification == null ||
                !alert.notificationRecord.timestamp.isSameDay(lastNotification.timestamp)
            ) {
                list.add(
                    AlertItem.Section(
                        id = sectionIdCounter--,
                        title = formatDay(alert.notificationRecord.timestamp),
                        suffix = formatDate(alert.notificationRecord.timestamp)
                    )
                )
            }
            list.add(alert)
        }

        // toList hands back a read-only copy, so the working ArrayList is not exposed.
        return list.toList()
    }

    /**
     * Same-day timestamps show the time elapsed until now through DateManager; older ones show
     * clock time such as 14:05.
     */
    private fun formatTime(date: Date): String = if (date.isSameDay(Date())) {
        DateManager.formatElapsedTimeSingleLine(System.currentTimeMillis() - date.time)
    } else timeFormat.format(date)

    private fun formatDay(date: Date): String {
        // 24 hours before now; whichever calendar day contains that instant is labelled
        // "Yesterday".
        val yesterday =
            System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)

        return when {
            // Checked first so today takes precedence; days that are neither today nor yesterday
            // fall back to the English weekday name, e.g. Monday.
            date.isSameDay(Date()) -> "Today"
            date.isSameDay(Date(yesterday)) -> "Yesterday"
            else -> dayFormat.format(date)
        }
    }

    private fun formatDate(date: Date) = dateFormat.format(date)

    /**
     * Does not remove the record. It stores a copy with deleted set to the current time.
     */
    fun delete(record: NotificationRecord) {
        repository.updateNotification(
            record.copy(deleted = Date())
        )
    }

    /**
     * Runs on every click before any routing, so records of a type matched by neither branch are
     * still marked opened.
     */
    private fun updateOpened(notification: NotificationRecord) =
        repository.updateNotification(
            notification.copy(opened = Date())
        )

    fun toggleAll(selected: Boolean) =
        mutableState.update {
            // Selecting all takes every loaded record, not only the ones that pass the current
            // filter.
            it.copy(selected = if (selected) it.records.toSet() else setOf())
        }

    /**
     * "article" opens the article or its chat, and "reply" resolves comment data and opens the
     * thread. An articleId or commentId that does not parse as Long leads to no navigation, only
     * the opened mark.
     */
    fun notificationClick(context: Context, notification: NotificationRecord) {
        // The router is built from the Activity behind the given context, so the context must be
        // backed by one.
        val router =
            ScreenRouterImpl.newInstance(
                activity = context.getActivity(),
            )

        updateOpened(notification)
        when (notification.type) {
            "article" -> {
                notification
                    .articleId
                    ?.toLongOrNull()
                    ?.let { articleId ->
                        val tag = notification.tag?.tag
                        // Without a stored tag, the article header is fetched on the io scheduler
                        // and delivered on main so its tag can pick the screen. On error the null
                        // tag is used, which opens the plain article view.
                        if (tag == null) {

                            disposables.add(dependencyResolver.apiManager.almeLiaApi.fetchArticleHeader(articleId)
                                .subscribeOn(dependencyResolver.ioScheduler)
                                .observeOn(dependencyResolver.mainScheduler)
                                .subscribe(
                                    {
                                        startActivity(
                                            context,
                                            articleId,
                                            it.content.tag?.tag,
                                            router
                                        )
                                    },
                                    {
                                        startActivity(
                                            context,
                                            articleId,
                                            tag,
                                            router
                                        )
                                    }
                                ))
                        } else {
                            startActivity(context, articleId, tag, router)
                        }
                    }
            }
            "reply" -> {
                // A fresh fetcher is built for each reply click.
                val commentOpenDataFetcher = CommentOpenDataFetcher(dependencyResolver)

                // Both ids must parse as Long: commentId becomes the id of the comment looked up
                // and articleId its asset.
                notification.commentId?.toLongOrNull()?.let { parentId ->
                    notification.articleId?.toLongOrNull()?.let { articleId ->

                        disposables.add(
                            commentOpenDataFetcher.execute(
                                Comment(
                                    id = parentId,
                                    assetId = articleId
                                )
                            ).subscribe(
                                {
                                    // CommentsOpenData.Error is dropped without feedback; only the
                                    // Mol result navigates.
                                    when (it) {
                                        CommentsOpenData.Error -> {}
                                        is CommentsOpenData.Mol -> {
                                            // The comment's assetUrl serves as both the full and
                                            // the short share URL, and selectedCommentId points
                                            // the thread at the replied comment.
                                            router.showMolComments(
                                                "home",
                                                it.comment.assetId,
                                                it.comment.assetUrl,
                                                it.commentStatusContent,
                                                it.isPaywalled,
                                                it.wasPaywalled,
                                                dfpTags = it.dfp,
                                                imageUrl = it.imageUrl,
                                                headline = it.headline,
                                                shareableData = ShareableData.Builder("article_chat")
                                                    .setShareFullUrl(it.comment.assetUrl)
                                                    .setShareShortUrl(it.comment.assetUrl)
                                                    .setSharePicture(it.imageUrl)
                                                    .setShareCaption(it.headline)
                                                    .build(),
                                                tags = it.tags,
                                                offset = it.offset,
                                                selectedCommentId = it.comment.id,
                                                selectionSource = ReferringSource("notification centre")
                                            )
                                        }
                                    }
                                },
                                {
                                    // Failures are only logged at debug level; the user sees no
                                    // change.
                                    Timber.d(it, "Comment open intent error")
                                }
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * The tag is compared to "Chat" ignoring case, so "chat" or "CHAT" open the comments screen
     * directly, while any other or null tag opens the single article in channel "home".
     */
    private fun startActivity(
        context: Context,
        articleId: Long,
        tag: String?,
        screenRouter: ScreenRouter
    ) = if (tag.equals(other = "Chat", ignoreCase = true)) {
        context.startActivity(
            ArticleCommentsComposeActivity.createIntent(
                context = context,
                articleId = articleId,
                selectionSource = ReferringSource("notification centre")
            )
        )
    } else {
        screenRouter.showSingleArticle(
            channelCode = "home",
            articleId = articleId,
            selectionSource = ReferringSource("notification centre")
        )
    }

    /**
     * Reads the selection from the latest state value, outside any update lambda.
     */
    private fun isSelected(record: NotificationRecord) =
        uiState.value.selected.contains(record)

    fun toggle(record: NotificationRecord, selected: Boolean? = null) {
        // An explicit selected value wins; null flips the current membership, e.g. toggle(r) on a
        // selected r removes it.
        val newState = selected ?: !isSelected(record)

        mutableState.update {
            if (newState) {
                it.copy(selected = it.selected + record)
            } else {
                it.copy(selected = it.selected - record)
            }
        }
    }

    fun deleteSelection() {
        // Passes the selected set as it stands; the selection is still in state afterwards.
        repository.deleteAll(uiState.value.selected)
    }

    fun cancelSelection() = mutableState.update { it.copy(selected = setOf()) }

    /**
     * Rebuilds sections from the stored records with the new filter, leaving records, available
     * filters and counts unchanged.
     */
    fun filterChange(alertFilter: AlertFilter) =
        mutableState.update {
            it.copy(
                alerts = createSections(it.records, alertFilter),
                selectedFilter = alertFilter,
            )
        }

    /**
     * Clearing disposes pending article-header and comment fetches, so their callbacks cannot
     * navigate after the ViewModel is gone.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
