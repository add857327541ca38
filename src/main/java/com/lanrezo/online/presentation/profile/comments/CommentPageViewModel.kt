/*
 * Drives the profile comments page: it builds the tab list from login state, loads the signed-in
 * user's comments page by page for a chosen period, and handles comment taps, deletion and
 * notification-settings intents. Screen data is published through the uiState flow, and one-shot
 * tap results through commentTapUiState. Two BehaviorRelays carry the chosen period and the next
 * fetch request, and nothing is fetched until loadComments subscribes to them. selectPeriod and
 * fetchMoreComments only push new values into those relays; the merged stream is folded by a scan
 * into a ProfilePageCommentsViewState that is copied into uiState on the main scheduler.
 */
package com.lanrezo.online.presentation.profile.comments

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import android.text.Html
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.comments.interactors.CommentOpenDataFetcher
import com.lanrezo.online.domain.comments.interactors.CommentsOpenData
import com.lanrezo.online.domain.comments.interactors.FetchConfig
import com.lanrezo.online.domain.comments.interactors.Period
import com.lanrezo.online.domain.profile.ArticleHeader
import com.lanrezo.online.domain.profile.ProfileStore
import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.presentation.comment.journalistCommentsTab
import com.lanrezo.online.presentation.comment.myCommentTabItem
import com.lanrezo.online.presentation.profile.state.ProfilePageCommentsViewPartialState
import com.lanrezo.online.presentation.profile.state.ProfilePageCommentsViewState
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.api.pojo.comments.ReadCommentsPayload
import com.lanrezo.online.repository.api.pojo.comments.UserReadComment
import com.lanrezo.online.repository.api.pojo.profile.UserProfile
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.LinkedList

/**
 * The resolver supplies schedulers, the API manager, the vote store and feature flags, and
 * profileStore defaults to the resolver's own store, so tests can inject both.
 */
class CommentPageViewModel constructor(private val dependencyResolver: DependencyResolver =
                                                             DependencyResolverImpl.getInstance(),
                                                     private val profileStore: ProfileStore =
                                                             dependencyResolver.profileStore) :
    ViewModel() {

    /**
     * Offset most recently asked for by fetchMoreComments, kept so the same page is not requested
     * twice; selectPeriod sets it back to 0.
     */
    private var lastPage: Int = 0

    private val listOfViewModelState = MutableStateFlow(CommentsUiState())
    val uiState: StateFlow<CommentsUiState> = listOfViewModelState.asStateFlow()

    /**
     * Holds the latest tap outcome for the UI; it stays set until resetCommentState puts it back
     * to None.
     */
    private val commentTapModelState: MutableState<CommentTapUiState> = mutableStateOf(CommentTapUiState.None)

    val commentTapUiState : State<CommentTapUiState> = commentTapModelState

    /**
     * Each period pushed here becomes a period partial state in the scan inside loadComments.
     */
    private val periodRelay: BehaviorRelay<Period> = BehaviorRelay.createDefault(Period.ALL)
    /**
     * Starts at period ALL and offset 0; because the relay replays this value, the first
     * subscription made by loadComments fetches the first page at once.
     */
    private val commentFetchRelay: BehaviorRelay<FetchConfig> =
            BehaviorRelay.createDefault(FetchConfig(Period.ALL, 0))

    /**
     * Gathers every Rx subscription this model makes so that onCleared can dispose them together.
     */
    private val destroyDisposables = CompositeDisposable()

    init {
        // Every profile emission rebuilds the tabs from the base list, so a journalist tab added
        // earlier by displayAuthorsCommentsTab is dropped until that method runs again.
        destroyDisposables.add(
                profileStore.asObservable()
                        .subscribeOn(dependencyResolver.ioScheduler)
                        .observeOn(dependencyResolver.mainScheduler)
                        .subscribe { profile ->

                            val tabList = articleCommentsTabs.toMutableList()

                            // Logged in: the "my comments" tab is appended at the end, and loading
                            // state and comments are left as they are.
                            if (profileStore.isLoggedIn()) {
                                listOfViewModelState.update { oldState ->
                                    oldState.copy(
                                        tabList = tabList.apply {
                                            add(myCommentTabItem)
                                        }
                                    )
                                }
                            } else {
                                // Logged out: the period goes back to ALL with offset 0 and
                                // lastPage 0, any pending tap result is cleared, and the comment
                                // list is emptied.
                                selectPeriod(Period.ALL)
                                resetCommentState()

                                listOfViewModelState.update { oldState ->
                                    oldState.copy(
                                        tabList = tabList,
                                        isLoading = false,
                                        commentsViewState = ProfilePageCommentsViewState(Period.ALL),
                                        comments = emptyList()
                                    )
                                }
                            }
                        })
    }

    /**
     * The journalist tab is added only when the caller reports author comments and the feature
     * flag is on. The contains check keeps repeated calls from adding it twice, and inserting at
     * index 3 requires the list to hold at least three tabs.
     */
    fun displayAuthorsCommentsTab(hasAuthorsComments: Boolean) {
        if (hasAuthorsComments && dependencyResolver.isJournalistCommentsEnabled) {
            listOfViewModelState.update { oldState ->
                val newList = oldState.tabList.toMutableList().apply {
                    if (!contains(journalistCommentsTab)) add(3, journalistCommentsTab)
                }
                oldState.copy(tabList = newList)
            }
        }
    }

    /**
     * Passing null clears the comment selected for deletion.
     */
    fun setCommentToDelete(comment: Comment?) {
        listOfViewModelState.update {oldState ->
            oldState.copy(commentToDelete = comment)
        }
    }

    /**
     * The tracking event fires on every call, but the API request is made only when a comment was
     * first chosen with setCommentToDelete.
     */
    fun deleteComment() {
        TrackEvent.create("commentDelete")
            .build()
            .fire(dependencyResolver.applicationContext)

        val commentToDeleteObj = listOfViewModelState.value.commentToDelete
        commentToDeleteObj?.let {  comment ->
            destroyDisposables.add(dependencyResolver.apiManager.commentsApi.deleteComment(comment.id.toString(),
                profileStore.accountToken ?: "")
                .subscribeOn(dependencyResolver.ioScheduler)
                .observeOn(dependencyResolver.mainScheduler)
                .subscribe(
                    { response ->
                        listOfViewModelState.update {oldState ->
                            oldState.copy(
                                    commentToDelete = null
                            )
                        }
                        // Success and failure, including a thrown error, all clear commentToDelete
                        // first, so the next deletion must select a comment again.
                        if (response.isSuccess) {
                            commentTapModelState.value = CommentTapUiState.DisplayToastMessage(R.string.delete_comment_success)

                        } else {
                            commentTapModelState.value = CommentTapUiState.DisplayToastMessage(R.string.error_delete_comment)

                            Timber.d(response.toString(), "Comment delete error")
                        }
                    },
                    { throwable ->
                        listOfViewModelState.update {oldState ->
                            oldState.copy(
                                commentToDelete = null
                            )
                        }
                        commentTapModelState.value = CommentTapUiState.DisplayToastMessage(R.string.error_delete_comment)

                        Timber.d(throwable, "Comment delete error")
                    })
            )
        }
    }

    /**
     * Clears the list and shows loading before subscribing. Because scan emits its seed first, the
     * first update already sets isLoading back to false with the seed state, and later partial
     * states such as commentsLoading and commentsLoaded refine it.
     */
    fun loadComments() {
        listOfViewModelState.update {oldState ->
            oldState.copy(
                isLoading = true,
                comments = emptyList()
            )}

        val initialState = ProfilePageCommentsViewState(Period.ALL)

        // The coroutine only subscribes to the Rx chain; results arrive on mainScheduler and the
        // subscription is owned by destroyDisposables, not by the coroutine.
        viewModelScope.launch() {
            destroyDisposables.add(
                Observable.merge(
                    loadUserComments(),
                    periodRelay.map { period -> ProfilePageCommentsViewPartialState.period(period) }
                )
                    .scan(initialState, { previousState, partialState ->
                        partialState.reduce(previousState)
                    })
                    .subscribeOn(dependencyResolver.ioScheduler)
                    .observeOn(dependencyResolver.mainScheduler)
                    .subscribe(
                        { articleHeaders ->

                            listOfViewModelState.update {oldState ->
                                oldState.copy(
                                    isLoading = false,
                                    commentsViewState = articleHeaders,
                                    comments = articleHeaders.comments
                                )}

                        },
                        { throwable -> Timber.d(throwable, "Failed to fetch user") }
                    )
            )
        }
    }

    /**
     * The next offset is the current offset plus the page size, so offset 20 with pageSize 20 asks
     * for 40. If lastPage is already 40, a repeated call does nothing, which stops the same page
     * being fetched twice.
     */
    fun fetchMoreComments() {
        listOfViewModelState.value.commentsViewState?.let {
            val offset: Int = it.offset + it.pageSize
            if (offset != lastPage) {
                lastPage = offset
                // The relay is created with a default value, so the fallback to ALL matters only
                // if it has no value.
                val period: Period = commentFetchRelay.value?.period ?: Period.ALL
                commentFetchRelay.accept(FetchConfig(period, offset))
            }
        }
    }

    /**
     * articleId defaults to 0, which sends a Mol result to the in-app comments state rather than
     * to an article screen.
     */
    fun onCommentTap(comment: Comment, articleId: Long = 0) {
        viewModelScope.launch() {
            destroyDisposables.add(
                CommentOpenDataFetcher(dependencyResolver)
                    .execute(comment)
                    .subscribe(
                        { data -> openComment(articleId, data) },
                        { throwable -> Timber.d(throwable, "Comment open intent error") })
            )
        }
    }

    /**
     * lastPage is reset so paging restarts from 0. Pushing the new config makes switchMap in
     * loadUserComments drop any request still in flight for the old period.
     */
    fun selectPeriod(period: Period) {
        lastPage = 0

        periodRelay.accept(period)
        commentFetchRelay.accept(FetchConfig(period, 0))
    }

    fun resetCommentState() {
        commentTapModelState.value = CommentTapUiState.None
    }

    /**
     * Mol data with a positive articleId and a type that is not Chat opens the article; Mol data
     * otherwise opens the comments view with every field forwarded. Any other result is shown as a
     * network error toast.
     */
    private fun openComment(articleId: Long, data: CommentsOpenData) {
        when (data) {
            is CommentsOpenData.Mol ->
                if (articleId > 0 && data.articleType !== ArticleType.Chat) {
                    commentTapModelState.value = CommentTapUiState.StartActivity(articleId)
                } else {
                    commentTapModelState.value = CommentTapUiState.MolComments(
                            data.articleType, data.channel, data.comment,
                            data.commentStatusContent, data.offset, data.isPaywalled,
                            data.wasPaywalled, data.dfp, data.imageUrl, data.headline, data.tags)
                }

            else -> commentTapModelState.value = CommentTapUiState.DisplayToastMessage(R.string.error_network)
        }
    }

    private fun loadUserComments()
            : Observable<ProfilePageCommentsViewPartialState> {

        // BehaviorRelay replays the latest FetchConfig, so a new subscriber fetches the current
        // period and offset straight away. Because this is switchMap, a newer config disposes the
        // request still in flight, so only the latest request reaches the reducer.
        return commentFetchRelay
            .doOnNext { config -> Timber.d("Switched to: %s", config) }
            .observeOn(dependencyResolver.ioScheduler)
            .switchMap { config ->
                val userProfile = profileStore.userProfile
                // A missing userId produces an error state without any network call.
                val userId = userProfile.userId

                val loadData: Observable<ProfilePageCommentsViewPartialState> = if (null == userId) {
                    Observable.just(ProfilePageCommentsViewPartialState.commentsError(Throwable("User not logged in")))
                } else {
                    // The loading state is emitted before the request, so the reducer can show
                    // progress while the page downloads.
                    Observable.just<ProfilePageCommentsViewPartialState>(ProfilePageCommentsViewPartialState.commentsLoading())
                        .concatWith(
                            dependencyResolver.apiManager.commentsApi
                                .getUserReadComments(userId, config.period.queryString, config.offset)
                                .map { jsonResponse -> jsonResponse.payload }
                                .flatMap { payload ->
                                    groupByArticle(userProfile, payload.page)
                                        .flatMap { fetchVotedOnList(payload, it) }
                                }
                                .onErrorReturn { error -> ProfilePageCommentsViewPartialState.commentsError(error) })
                }
                return@switchMap loadData
            }
    }

    /** Group [UserReadComment]s into articles.  */
    @SuppressLint("CheckResult")
    private fun groupByArticle(userProfile: UserProfile,
                               page: List<UserReadComment>): Observable<Collection<List<Comment>>> {
        // The LinkedHashMap keeps articles in first-seen order, and each list keeps page order;
        // comments A1, B2, A3 become [[A1, A3], [B2]].
        return Observable.fromIterable(page)
            .map { comment -> convertToComment(userProfile, comment) }
            .collect(
                { LinkedHashMap<Long, MutableList<Comment>>() },
                { set, entry ->
                    val articleList = set.getOrElse(entry.assetId) { LinkedList<Comment>() }
                    articleList.add(entry)
                    // getOrElse does not insert the new list, so it is stored back on every entry.
                    set[entry.assetId] = articleList
                }
            )
            .map<Collection<List<Comment>>> { stringListHashMap -> stringListHashMap.values }
            .toObservable()
    }

    /** Fetch list of UpVoted post Ids by this user.  */
    @SuppressLint("CheckResult")
    private fun fetchVotedOnList(
            payload: ReadCommentsPayload,
            comments: Collection<List<Comment>>
    ): Observable<ProfilePageCommentsViewPartialState> {

        // The vote lookups are merged with flatMap, so headers can reach toList in the order the
        // lookups finish. The loaded state carries the payload offset and the page size; an empty
        // page reports offset minus max instead, so offset 40 with max 20 and no items gives 20
        // and size 0. Any failure becomes an error partial state.
        return Observable.fromIterable(comments)
            .flatMap { sublist: List<Comment> ->
                val assetId = sublist[0].assetId
                return@flatMap dependencyResolver.commentVotesStore.getVotes(assetId)
                    .map { votes ->
                        for (comment in sublist) {
                            // The votes map is keyed by comment id; comments with no entry get 0,
                            // and the value is written onto the shared Comment object.
                            val votedOn = votes.getOrElse(comment.id){ 0 }
                            comment.votedOn = votedOn
                        }
                        // The headline is passed through Html.fromHtml so the header shows plain
                        // text without markup.
                        ArticleHeader(assetId,
                                Html.fromHtml(sublist[0].assetHeadline).toString(),
                                sublist)
                    }
            }
            .toList()
            .toObservable()
            .map { articleHeaders ->
                ProfilePageCommentsViewPartialState.commentsLoaded(
                        articleHeaders,
                        if (payload.page.isEmpty()) payload.offset - payload.max else payload.offset,
                        payload.page.size)
            }.onErrorReturn{ throwable ->
                ProfilePageCommentsViewPartialState.commentsError(throwable)
            }
    }

    /**
     * The comment text is stripped of HTML, while author id, alias and location come from the
     * profile rather than from the API record.
     */
    private fun convertToComment(user: UserProfile, userComment: UserReadComment): Comment {
        val comment = Comment(
            id = userComment.commentId,
            message = Html.fromHtml(userComment.commentText).toString(),
            assetId = userComment.articleId,
            assetHeadline = userComment.headline,
            assetUrl = userComment.articleUrl,
            userIdentifier = user.userId,
            userAlias = user.displayName,
            userLocation = user.location,
            voteCount = userComment.voteCount,
            voteRating = userComment.voteRating,
            openWebId = userComment.openWebId
        )
        // myComment follows the profile's isMe flag, so every converted comment gets the same
        // value.
        comment.myComment = user.isMe

        return comment
    }

    override fun onCleared() {
        super.onCleared()

        // Disposes the profile, load, delete and tap subscriptions, stopping any request still
        // running.
        destroyDisposables.clear()
    }

    fun isNotificationChannelEnabled(channelId: String,
                                     notificationManager: NotificationManager): Boolean {
        // All three checks must pass; short-circuiting means the channel is looked up only when
        // app notifications are on and channelId is not empty.
        return dependencyResolver.notificationsHelper.areNotificationsEnabled() &&
                !TextUtils.isEmpty(channelId) &&
                notificationManager.getNotificationChannel(channelId).importance != NotificationManager.IMPORTANCE_NONE
    }

    fun getNotificationChannelSettingsIntent(
        packageName: String,
        channelId: String,
        notificationsEnabled: Boolean
    ): Intent {
        // When app notifications are on, the intent opens this channel's settings; otherwise it
        // opens the app-wide notification screen, where they can be turned back on.
        return if (notificationsEnabled) {
            dependencyResolver.notificationsHelper.openChannelSettings(packageName, channelId, true)
        } else {
            openNotificationSettings(packageName)
        }
    }

    private fun openNotificationSettings(packageName: String): Intent {
        // The package extra tells system settings which app's notification page to open.
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)

        return intent
    }
}
