/*
 * Runs the profile comments screen. It watches login state to build the tab list, loads the user's
 * comments one page at a time, groups them by article with vote data, and handles deleting and
 * opening a comment. Period changes and paging both push a FetchConfig into commentFetchRelay, and
 * loadUserComments turns each one into an API request. loadComments merges those partial states
 * with period changes and folds them with scan into the view state that uiState exposes. One-off
 * events such as toasts and opening a comment go through commentTapUiState, and every Rx
 * subscription is kept in destroyDisposables until onCleared.
 */
package com.lanrezo.online.presentation.profile.comments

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
import com.lanrezo.online.presentation.comment.myCommentTabItem
import com.lanrezo.online.presentation.profile.state.ProfilePageCommentsViewPartialState
import com.lanrezo.online.presentation.profile.state.ProfilePageCommentsViewState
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

class CommentsViewModel(
    private val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance(),
    private val profileStore: ProfileStore = dependencyResolver.profileStore
) : ViewModel() {
    /**
     * Holds the offset of the most recent page request, so fetchMoreComments does not ask for the
     * same page twice. selectPeriod resets it to 0.
     */
    private var lastPage = 0

    /**
     * Read-only Compose view of commentTapModelState, used for one-off actions the UI must react
     * to.
     */
    val commentTapUiState: State<CommentTapUiState> get() = commentTapModelState

    // ViewModel UI state

    private val listOfViewModelState = MutableStateFlow(CommentsUiState())

    // UI state exposed to the UI

    val uiState: StateFlow<CommentsUiState> = listOfViewModelState.asStateFlow()

    /**
     * None means no action is pending. resetCommentState sets it back to None after the UI has
     * handled an action.
     */
    private val commentTapModelState: MutableState<CommentTapUiState> = mutableStateOf(CommentTapUiState.None)

    /**
     * Starts at ALL. BehaviorRelay replays its latest value, so a subscriber added later in
     * loadComments gets the current period straight away.
     */
    private val periodRelay = BehaviorRelay.createDefault(Period.ALL)

    /**
     * Each value starts one fetch in loadUserComments. Because the latest config is replayed,
     * subscribing in loadComments fetches offset 0 for the current period.
     */
    private val commentFetchRelay = BehaviorRelay.createDefault(FetchConfig(Period.ALL, 0))

    private val destroyDisposables = CompositeDisposable()

    init {
        // Runs on every profile emission and rechecks login each time, not only at start-up.
        val disposable = profileStore.asObservable()
            .subscribeOn(dependencyResolver.ioScheduler)
            .observeOn(dependencyResolver.mainScheduler)
            .subscribe {
                if (profileStore.isLoggedIn()) {
                    // The tab list is rebuilt from articleCommentsTabs on each emission, so
                    // repeated emissions while logged in do not stack up more than one
                    // myCommentTabItem.
                    listOfViewModelState.update { oldState ->
                        val mutableList = articleCommentsTabs.toMutableList()
                        mutableList.add(myCommentTabItem)
                        oldState.copy(tabList = mutableList)
                    }
                } else {
                    // On logout this resets the period and fetch offset to ALL and 0, clears any
                    // pending tap action, and then empties the list and sets the tabs back to the
                    // article tabs.
                    selectPeriod(Period.ALL)
                    resetCommentState()
                    listOfViewModelState.update { oldState ->
                        oldState.copy(
                            isLoading = false,
                            commentsViewState = ProfilePageCommentsViewState(Period.ALL),
                            comments = emptyList(),
                            tabList = articleCommentsTabs
                        )

                    }
                }
            }

        destroyDisposables.add(disposable)
    }


    /**
     * Stores the comment awaiting confirmation; deleteComment reads it back. Passing null cancels
     * the pending delete.
     */
    fun setCommentToDelete(comment: Comment?) {
        listOfViewModelState.update { oldState ->
            oldState.copy(commentToDelete = comment)
        }
    }

    fun deleteComment() {
        val tracker = TrackEvent.create("commentDelete").build()
        tracker.fire(dependencyResolver.applicationContext)

        // If no comment was set, nothing is sent to the API.
        val comment = listOfViewModelState.value.commentToDelete ?: return
        val disposable =
            dependencyResolver.apiManager.commentsApi
                .deleteComment(comment.id.toString(), profileStore.accountToken.orEmpty())
                .subscribeOn(dependencyResolver.ioScheduler)
                .observeOn(dependencyResolver.mainScheduler)
                .subscribe({ result ->
                    listOfViewModelState.update { oldState ->
                        oldState.copy(commentToDelete = null)
                    }
                    // isSuccess can be null, and null counts as a failure here, just like false.
                    if (result.isSuccess == true) {
                        commentTapModelState.value =
                            CommentTapUiState.DisplayToastMessage(
                                R.string.delete_comment_success
                            )
                    } else {
                        commentTapModelState.value =
                            CommentTapUiState.DisplayToastMessage(
                                R.string.error_delete_comment
                            )
                        Timber.d(result.toString(), "Comment delete error")
                    }
                }, { error ->
                    listOfViewModelState.update { oldState ->
                        oldState.copy(commentToDelete = null)
                    }
                    commentTapModelState.value =
                        CommentTapUiState.DisplayToastMessage(
                            R.string.error_delete_comment
                        )
                    Timber.d(error, "Comment delete error")
                })

        destroyDisposables.add(disposable)
    }

    /**
     * Clears the list and shows loading before subscribing, so stale comments are not shown while
     * the first page loads.
     */
    fun loadComments() {
        listOfViewModelState.update { oldState ->
            oldState.copy(isLoading = true, comments = emptyList())
        }

        viewModelScope.launch {
            // scan emits this seed before any partial state arrives, so uiState first gets an
            // empty ALL view state with isLoading false.
            val initialViewState = ProfilePageCommentsViewState(Period.ALL)
            // Fetch results and period changes are merged into one stream and applied to the view
            // state in the order they arrive.
            destroyDisposables.add(
                Observable.merge(
                    loadUserComments(),
                    periodRelay.map { ProfilePageCommentsViewPartialState.period(it) }
                )
                    .scan(initialViewState) { previousState, partialState -> partialState.reduce(previousState) }
                    .subscribeOn(dependencyResolver.ioScheduler)
                    .observeOn(dependencyResolver.mainScheduler)
                    .subscribe(
                        { viewState ->
                            listOfViewModelState.update { oldState ->
                                oldState.copy(
                                    commentsViewState = viewState,
                                    isLoading = false,
                                    comments = viewState.comments
                                )
                            }
                        },
                        { error -> Timber.d(error, "Failed to fetch user") }
                    ))
        }
    }

    fun fetchMoreComments() {
        // Returns early until loadComments has produced a view state. nextPage is offset plus
        // pageSize, so offset 20 with pageSize 20 asks for 40.
        val commentsViewState = listOfViewModelState.value.commentsViewState ?: return
        val nextPage = commentsViewState.offset + commentsViewState.pageSize
        // Skip a request for a page that was already asked for
        if (nextPage != this.lastPage) {
            this.lastPage = nextPage
            // Keeps the period of the last fetch and changes only the offset.
            val currentPeriod = commentFetchRelay.value?.period ?: Period.ALL
            commentFetchRelay.accept(FetchConfig(currentPeriod, nextPage))
        }
    }

    fun onCommentTap(comment: Comment) {
        // Looks up the data needed to open the comment, and openComment turns the result into a
        // tap state.
        viewModelScope.launch {
            destroyDisposables.add(
                CommentOpenDataFetcher(dependencyResolver)
                    .execute(comment)
                    .subscribe(
                        { commentsOpenData -> openComment(commentsOpenData) },
                        { error -> Timber.d(error, "Comment open intent error") }
                    )
            )
        }
    }

    fun selectPeriod(period: Period) {
        // The order matters. lastPage is reset first so the next fetchMoreComments is not
        // suppressed. The period relay updates the view state, and the fetch relay starts over at
        // offset 0.
        this.lastPage = 0
        periodRelay.accept(period)
        commentFetchRelay.accept(FetchConfig(period, 0))
    }

    fun resetCommentState() {
        commentTapModelState.value = CommentTapUiState.None
    }

    private fun openComment(commentsOpenData: CommentsOpenData) {
        // Only the Mol result opens the comment; any other result shows a network error toast.
        if (commentsOpenData is CommentsOpenData.Mol) {
            commentTapModelState.value = CommentTapUiState.MolComments(
                commentsOpenData.articleType,
                commentsOpenData.channel,
                commentsOpenData.comment,
                commentsOpenData.commentStatusContent,
                commentsOpenData.offset,
                commentsOpenData.isPaywalled,
                commentsOpenData.wasPaywalled,
                commentsOpenData.dfp,
                commentsOpenData.imageUrl,
                commentsOpenData.headline,
                commentsOpenData.tags
            )
        } else {
            commentTapModelState.value =
                CommentTapUiState.DisplayToastMessage(
                    R.string.error_network
                )
        }
    }

    private fun loadUserComments(): Observable<ProfilePageCommentsViewPartialState> {
        // observeOn moves each config onto the io scheduler, so the profile read and the request
        // setup below run off the main thread.
        return commentFetchRelay.doOnNext { Timber.d("Switched to: %s", it) }
            .observeOn(dependencyResolver.ioScheduler)
            .switchMap { fetchConfig ->
                val userProfile = profileStore.userProfile
                val userId = userProfile.userId
                // With no user id, a single error state is emitted and no API call is made.
                if (userId == null) {
                    return@switchMap Observable.just(
                        ProfilePageCommentsViewPartialState.commentsError(
                            Throwable("User not logged in")
                        )
                    )
                }
                // Emits loading first, then the loaded page or an error. Any error becomes a
                // commentsError inside switchMap, so the outer stream keeps running for later
                // configs.
                Observable.just<ProfilePageCommentsViewPartialState>(
                    ProfilePageCommentsViewPartialState.commentsLoading()
                ).concatWith(
                    dependencyResolver.apiManager
                        .commentsApi
                        .getUserReadComments(
                            userId.orEmpty(),
                            fetchConfig.period.queryString,
                            fetchConfig.offset
                        ).map { it.payload }
                        .flatMap { payload ->
                            groupByArticle(userProfile, payload.page)
                                .flatMap { comments -> fetchVotedOnList(payload, comments) }
                        }
                        .onErrorReturn { error -> ProfilePageCommentsViewPartialState.commentsError(error) }
                )
            }
    }

    private fun groupByArticle(
        userProfile: UserProfile,
        page: List<UserReadComment>
    ): Observable<MutableCollection<MutableList<Comment>>> {
        // Groups comments by assetId in a LinkedHashMap, which keeps articles in first-seen order
        // and comments in page order. For example, comments on articles 7, 9, 7 give the groups
        // 7:[first, third] and 9:[second].
        return Observable.fromIterable(page)
            .map { convertToComment(userProfile, it) }
            .collect(
                { LinkedHashMap<Long, MutableList<Comment>>() },
                { map, comment ->
                    val comments = map.get(comment.assetId) ?: LinkedList()
                    // A group is only created when a comment is added to it, so every group has at
                    // least one entry. fetchVotedOnList relies on this when it reads index 0.
                    comments.add(comment)
                    map.put(comment.assetId, comments)
                }
            )
            .map { it.values }
            .toObservable()
    }

    private fun fetchVotedOnList(
        payload: ReadCommentsPayload,
        comments: Collection<MutableList<Comment>>
    ): Observable<ProfilePageCommentsViewPartialState> {
        // Fetches votes per article with flatMap, so the article order in the list follows when
        // each getVotes call finishes and may differ from the grouping order.
        return Observable.fromIterable(comments)
            .flatMap { commentGroup ->
                val assetId = commentGroup[0].assetId
                // Each comment's votedOn is set from the vote map by comment id, with 0 when that
                // comment has no entry.
                dependencyResolver.commentVotesStore.getVotes(assetId).map { votes ->
                    commentGroup.forEach { comment ->
                        comment.votedOn = votes.get(comment.id) ?: 0
                    }
                    ArticleHeader(
                        assetId,
                        Html.fromHtml(commentGroup[0].assetHeadline).toString(),
                        commentGroup
                    )
                }
            }
            .toList()
            .toObservable()
            .map { articles ->
                ProfilePageCommentsViewPartialState.commentsLoaded(
                    articles,
                    if (payload.page.isEmpty()) payload.offset - payload.max else payload.offset,
                    payload.page.size
                )
            }
            .onErrorReturn { error -> ProfilePageCommentsViewPartialState.commentsError(error) }
    }

    private fun convertToComment(
        user: UserProfile,
        userComment: UserReadComment
    ): Comment {
        // The comment text has its HTML removed. The user fields come from the stored profile, not
        // from the payload.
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
        // Marks every converted comment with the profile's isMe value.
        comment.myComment = user.isMe
        return comment
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every Rx subscription added to destroyDisposables, including the profile,
        // fetch and delete streams.
        this.destroyDisposables.clear()
    }
}
