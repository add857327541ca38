/*
 * Runs an article's comments screen: user events such as tab focus, page requests and votes go in
 * through relays, become fetches through ArticleCommentsStore, and are folded into a
 * CommentsPageViewState. That state reaches the ArticleCommentsUiState flow the UI reads through
 * dataRelay and updateViewModelState. Read-later, sharing, deletion, snackbars, ghost comments and
 * the paywall flag update the same state flow directly. Every Rx subscription goes into one
 * CompositeDisposable, which onCleared clears.
 */
package com.lanrezo.online.presentation.comment

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.uk.almelia.android.framework.tracking.TrackEvent

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.comments.ArticleCommentsStore
import com.lanrezo.online.domain.comments.constants.CommentConstants
import com.lanrezo.online.domain.comments.interactors.FetchComments
import com.lanrezo.online.domain.comments.interactors.ReportAbuseAction
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.online.presentation.application.tracking.TrackingCommentActions
import com.lanrezo.online.presentation.application.tracking.send
import com.lanrezo.online.presentation.comment.ads.CommentsAdLoader
import com.lanrezo.online.presentation.comment.state.CommentsPageViewPartialState
import com.lanrezo.online.presentation.comment.state.CommentsPageViewState
import com.lanrezo.online.presentation.home.views.article.ReadLaterInteractor
import com.lanrezo.online.presentation.interfaces.ContextProvider
import com.lanrezo.online.presentation.interfaces.ResourceProvider
import com.lanrezo.online.presentation.share.delegate.ShareInteractor
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.api.dto.pojo.CommentConfig
import com.lanrezo.online.repository.api.dto.pojo.CommentsPageData
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import timber.log.Timber

/**
 * Handles one article's comments, described by commentConfig; the resolver defaults to the shared
 * instance and the store to a new ArticleCommentsStore.
 */
class ArticleCommentsViewModel(
    private val resourceProvider: ResourceProvider,
    private val commentConfig: CommentConfig,
    private val contextProvider: ContextProvider,
    private val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance(),
    private val articleCommentsStore: ArticleCommentsStore = ArticleCommentsStore(),
) : ViewModel() {

    /**
     * Built on the first tab selection or page load by initCommentsAdsDelegate; while it is null,
     * updateViewModelState inserts no ads.
     */
    private var commentsAdsDelegate: CommentsAdLoader? = null
    /**
     * The last list index passed to updateScrollPosition, starting at 0; each new index is
     * compared with it to set the scroll direction.
     */
    private var lastScrollIndex = 0

    // The fetched comments the shown list was last taken from
    private var shownComments: List<Comment>? = null

    // Event stream to receive when the next Comment page is focused
    private val pageFocusRelay = PublishRelay.create<CommentsPageData>()

    // Event stream to receive when a next Comment page should be loaded
    private val nextPageRelay = PublishRelay.create<CommentsPageData>()

    // Event stream to receive when a Comment is voted on
    private val commentRatingRelay = PublishRelay.create<Comment>()

    // Observable used to notify state changes caused by events
    private val dataRelay = BehaviorRelay.create<CommentsPageViewState>()

    /**
     * Holds the subscriptions made in init, initData, toggleReadLater and deleteComment, so all of
     * them end together in onCleared.
     */
    private val detachDisposable = CompositeDisposable()

    /**
     * Mutable source of the screen state; uiState exposes it read-only, and every change goes
     * through update so concurrent copies are applied atomically.
     */
    private val viewModelState = MutableStateFlow(ArticleCommentsUiState())
    val uiState = viewModelState.asStateFlow()

    /**
     * Both are read once at construction from the resolver.
     */
    private val profileStore = dependencyResolver.profileStore
    private val articleRepository = dependencyResolver.articleRepository

    /**
     * Starts true, so the list counts as scrolling up until updateScrollPosition sees a larger
     * index.
     */
    private val _scrollUp = MutableLiveData(true)

    /**
     * The dataRelay subscriber is attached before initData runs, so the seed state from the scan
     * and every later state reach it.
     */
    init {
        detachDisposable.addAll(
            articleRepository.getArticle(commentConfig.articleId)
                .subscribeOn(dependencyResolver.ioScheduler)
                .observeOn(dependencyResolver.mainScheduler)
                .subscribe({
                    // The loaded article itself is not used here.
                }, Timber::w),
            dataRelay.observeOn(dependencyResolver.mainScheduler).subscribe(
                {
                    // Only states with no first-page error and with data reach the UI; any other
                    // state is dropped, and the shown list stays as it was.
                    if (it.firstPageError == null && it.data != null) {
                        updateViewModelState(it)
                    }
                },
                {
                    viewModelState.update { currentState ->
                        currentState.copy(
                            isLoading = false
                        )
                    }
                    Timber.d(it, "Failed to fetch comments")
                }
            ),
            ReadLaterInteractor.isInReadLater(
                dependencyResolver.contentResolver,
                commentConfig.articleId
            )
                .observeOn(dependencyResolver.mainScheduler)
                .subscribe(
                    {
                        // Keeps the stored read-later flag in the UI state, so toggleReadLater
                        // knows whether to add or remove the article.
                        viewModelState.update { currentState ->
                            currentState.copy(
                                isInReadLater = it
                            )
                        }
                    },
                    {
                        Timber.d(it, "Failed to check isInReadLater")
                    }
                ),
            dependencyResolver.premiumStore.entitlementObservable()
                .subscribeOn(dependencyResolver.mainScheduler)
                .subscribe({
                    // Each entitlement emission ends loading and recomputes the paywall from
                    // isEligible rather than from the emitted value: the paywall shows only when
                    // the config marks the article paywalled and the user is not eligible.
                    viewModelState.update { currentState ->
                        currentState.copy(
                            isLoading = false,
                            displayPaywall = commentConfig.isPaywalled && !dependencyResolver.premiumStore.isEligible,
                        )
                    }
                }, Timber::w)
        )

        // Runs last, once the dataRelay subscriber above already exists.
        initData()
    }

    /**
     * The share source label depends on whether the config is an article chat; the article id and
     * shareable data come from the config.
     */
    fun shareArticleComment() {
        val source =
            if (commentConfig.isArticleChat()) "article_chat_share" else "article_share"
        ShareInteractor
            .create(
                contextProvider,
                source,
                "comments"
            ).shareSelected(
                commentConfig.articleId,
                commentConfig.shareableData,
                2
            )
    }

    /**
     * Picks delete or add from the current flag, then flips the flag when the operation succeeds;
     * failures are only logged and leave the flag unchanged.
     */
    fun toggleReadLater() {
        detachDisposable.add(
            (if (uiState.value.isInReadLater) {
                ReadLaterInteractor.deleteFromReadLater(
                    dependencyResolver.application,
                    commentConfig.articleId
                )
            } else {
                ReadLaterInteractor.addToReadLater(
                    dependencyResolver.application,
                    commentConfig.articleId
                )
            }).subscribeOn(dependencyResolver.ioScheduler).subscribe(
                {
                    // Runs on the io scheduler because nothing is observed on main;
                    // MutableStateFlow.update is safe to call from any thread.
                    viewModelState.update { currentState ->
                        currentState.copy(
                            isInReadLater = !uiState.value.isInReadLater
                        )
                    }
                }, Timber::w
            )
        )
    }

    /**
     * Must be called before deleteComment, which acts on this stored comment; passing null cancels
     * a pending deletion.
     */
    fun setCommentToDelete(comment: Comment?) = viewModelState.update { currentState ->
        currentState.copy(
            commentToDelete = comment
        )
    }

    fun deleteComment() {
        // The event is tracked even when no comment is pending.
        TrackEvent.create("commentDelete").build().fire(dependencyResolver.applicationContext)
        val comment = viewModelState.value.commentToDelete
        // With no comment stored, the call stops after tracking.
        if (comment != null) {
            val api = dependencyResolver.apiManager.commentsApi
            // Sends the comment id as a string with the account token, or an empty string when
            // there is none; the result is handled on the main thread.
            detachDisposable.add(
                api.deleteComment(comment.id.toString(), profileStore.accountToken ?: "")
                    .subscribeOn(dependencyResolver.ioScheduler)
                    .observeOn(dependencyResolver.mainScheduler)
                    .subscribe(
                        {
                            // Success and failure replies both clear the pending comment; only the
                            // snackbar differs, and a failure also sets the second SnackBarMessage
                            // argument to true.
                            viewModelState.update { currentState ->
                                if (!it.isSuccess) {
                                    Timber.d(
                                        it.toString(),
                                        "Comment delete error"
                                    )
                                }
                                currentState.copy(
                                    commentToDelete = null,
                                    snackBarMessage =
                                    if (it.isSuccess) SnackBarMessage(
                                        R.string.delete_comment_success
                                    )
                                    else SnackBarMessage(
                                        R.string.error_delete_comment,
                                        true
                                    )
                                )
                            }
                        },
                        {
                            // A thrown error is shown to the user the same way as a failed reply.
                            viewModelState.update { currentState ->
                                currentState.copy(
                                    commentToDelete = null,
                                    snackBarMessage = SnackBarMessage(
                                        R.string.error_delete_comment,
                                        true
                                    )
                                )
                            }
                            Timber.d(it, "Comment delete error")
                        }
                    )

            )
        }
    }

    /**
     * Removes the message so the next state no longer carries it.
     */
    fun clearSnackBarMessage() = viewModelState.update { currentState ->
        currentState.copy(
            snackBarMessage = null
        )
    }

    /**
     * Copies a fetched page state into the UI state, keeps the shown list where the fetched
     * comments did not change, then asks the ad loader to place ads into the list.
     */
    private fun updateViewModelState(data: CommentsPageViewState) {
        // Expand the first comment's replies when another comment is the selected one.
        data.data?.commentsWithVotes?.let {
            // The first comment expands its replies only when a selected id is set and differs
            // from its own id: with selected 0 it stays collapsed, with selected 42 and first id
            // 42 it stays collapsed, and with first id 7 it expands.
            if (it.isNotEmpty()) {
                val comment = it[0]
                comment.shouldExpandRepliesByDefault =
                    commentConfig.selectedCommentId != 0L
                            && commentConfig.selectedCommentId != comment.id
            }
        }

        // A missing count counts as 0, so the author flag is set only when at least one author
        // reply exists.
        val hasAuthorReplies = (data.data?.commentByRole?.authorReplyCount ?: 0) > 0

        viewModelState.update { currentState ->
            val emptyComments = currentState.commentsWithReplies.isNullOrEmpty() &&
                    data.data?.commentsWithVotes.isNullOrEmpty()

            // The screen counts as empty only when both the shown list and the incoming list are
            // null or empty; the other fields then keep their previous values.
            if (emptyComments) {
                currentState.copy(
                    isLoading = false,
                    showEmpty = true
                )
            } else {
                // Loading follows the first-page flag, and posting is allowed only when the status
                // content allows it and the page state has posting enabled.
                currentState.copy(
                    isLoading = data.isFirstPageLoading,
                    showEmpty = false,
                    // A state that brings no new comments (a vote's result, a page loading) keeps
                    // the shown list, with the comments posted in this visit and as voted on.
                    commentsWithReplies = if (data.data?.commentsWithVotes == shownComments) currentState.commentsWithReplies else data.data?.commentsWithVotes,
                    parentCommentCount = data.commentsCount,
                    isCommentModerated = CommentStatusContent.isModerated(data.data?.commentStatusContent),
                    canPostComment = (CommentStatusContent.canPostComments(data.data?.commentStatusContent))
                            && data.isPostingEnabled,
                    hasAuthorsComments = hasAuthorReplies
                )
            }
        }
        // Stores the raw fetched list after the update, so the next state is compared with this
        // fetch result rather than with the locally edited list that holds ads or ghost comments.
        shownComments = data.data?.commentsWithVotes

        // The callback copies the list as it is at callback time. It inserts an ad only inside the
        // current bounds and never onto an existing ad: with 5 items, index 3 becomes an ad and
        // the list grows to 6, while index 5 is skipped.
        commentsAdsDelegate?.checkAndLoadAds { index: Int, molAdView: MolAdView ->
            val commentsWithReplies = viewModelState.value.commentsWithReplies?.toMutableList()
            if (index < (commentsWithReplies?.size ?: 0) &&
                commentsWithReplies?.get(index) !is MolAdView
            ) {
                commentsWithReplies?.add(index, molAdView)
                viewModelState.update { currentState ->
                    currentState.copy(commentsWithReplies = commentsWithReplies)
                }
            }
        }
    }

    /**
     * Exposes the direction read-only; the value is true while the list moves toward lower
     * indexes.
     */
    fun isScrollingUp(): LiveData<Boolean> = _scrollUp

    /**
     * The posted comment goes into the list right away and stays there until a state with
     * different fetched comments replaces the list. parentCommentIndex must be a valid index into
     * the current list, or removeAt throws.
     */
    fun addGhostComment(parentCommentIndex: Int?, postedComment: Comment) {
        val listItems = viewModelState.value.commentsWithReplies?.toMutableList()
        if (parentCommentIndex != null) {
            val parentComment = listItems?.removeAt(parentCommentIndex)
            // The parent is replaced by a copy whose replies start with the posted comment and are
            // expanded, at the same position.
            if (parentComment is Comment) {
                val replies = parentComment.reply.comments.toMutableList()
                replies.add(0, postedComment)
                val updatedParentComment = parentComment.copy(reply = parentComment.reply.copy(comments = replies))
                updatedParentComment.shouldExpandRepliesByDefault = true
                listItems?.add(parentCommentIndex, updatedParentComment)
            }
        } else {
            // A top-level comment goes to the top of the list.
            listItems?.add(0, postedComment)
        }
        viewModelState.update { currentState ->
            currentState.copy(commentsWithReplies = listItems)
        }
    }

    fun updateScrollPosition(newScrollIndex: Int) {
        // An unchanged index keeps the last direction, so pauses do not flip it.
        if (newScrollIndex == lastScrollIndex) {
            return
        }
        // A smaller index means scrolling up: going from 10 to 7 gives true, and going from 10 to
        // 12 gives false.
        _scrollUp.value = newScrollIndex < lastScrollIndex
        lastScrollIndex = newScrollIndex
    }

    /**
     * Reports the focused tab and the number of Comment items, with ads excluded; with 20 comments
     * and 2 ads, the count sent is 20.
     */
    fun onCommentTabSelected(sortType: Int, context: Context) {
        initCommentsAdsDelegate(sortType, context)

        val listItems = viewModelState.value.commentsWithReplies
        pageFocusRelay.accept(
            CommentsPageData(
                sortType,
                listItems?.count { it is Comment } ?: 0
            )
        )
    }

    /**
     * Fetches a new Comments page if it's not already being fetched
     */
    fun loadPage(sortType: Int, context: Context) {
        // Skipped while the last reduced state says the first page is loading; with no state yet,
        // the request goes ahead.
        val data = dataRelay.value
        if (data?.isFirstPageLoading == true) {
            return
        }

        initCommentsAdsDelegate(sortType, context)

        val numComments: Int
        // The first request on the newest tab before hasUserScrolled is set starts from 0 and sets
        // the flag. Every later request starts after the Comment items already in the list.
        if (sortType == CommentConstants.SORT_NEWEST && !viewModelState.value.hasUserScrolled) {
            viewModelState.update { currentState ->
                currentState.copy(
                    hasUserScrolled = true
                )
            }
            numComments = 0
        } else {
            val listItems = viewModelState.value.commentsWithReplies
            numComments = listItems?.count { it is Comment } ?: 0
        }

        nextPageRelay.accept(
            CommentsPageData(
                sortType,
                numComments
            )
        )
    }

    /**
     * The loader is built once with the first context given, and later contexts are ignored; the
     * sort type is refreshed on every call.
     */
    private fun initCommentsAdsDelegate(sortType: Int, context: Context) {
        if (commentsAdsDelegate == null) {
            commentsAdsDelegate = CommentsAdLoader(context, commentConfig)
        }
        commentsAdsDelegate?.setCommentPageType(sortType)
    }

    /**
     * Builds a ReportAbuseAction for the comment and tracks the report.
     */
    fun onAbuseTap(listItem: Comment) {
        ReportAbuseAction(listItem)
        TrackingCommentActions.REPORT_ABUSE.send(dependencyResolver.applicationContext)
    }

    /**
     * Sets votedOn to 1 or -1 on the passed comment object itself before pushing it to the rating
     * stream, and tracks up and down votes separately.
     */
    fun onVoteTap(
        listItem: Comment,
        isVoteUp: Boolean,
    ) {
        var voteStatus: Int
        if (isVoteUp) {
            voteStatus = 1
            TrackingCommentActions.UP_VOTE.send(dependencyResolver.applicationContext)
        } else {
            voteStatus = -1
            TrackingCommentActions.DOWN_VOTE.send(dependencyResolver.applicationContext)
        }
        listItem.votedOn = voteStatus
        commentRatingRelay.accept(listItem)
    }

    /**
     * Builds the four state sources and merges them into one scan whose states feed dataRelay; it
     * must run once, from init.
     */
    private fun initData() {
        // Read once and passed to every comment fetch below.
        val maxVisibleReplies = resourceProvider.getInteger(R.integer.max_visible_replies)
        val commentRatingObservable =
            articleCommentsStore.getCommentRatingObservable(
                commentRatingRelay,
                dependencyResolver.ioScheduler
            )

        // Added to every start count: with offset 5 and 20 comments shown, the fetch starts at 25.
        val offset = commentConfig.offset
        // With a parent comment in the config, every tab fetches that comment's replies. Otherwise
        // the newest tab uses the first-page-only fetch, and the other tabs use fetchComments with
        // the user id.
        val focusedTabObservable = articleCommentsStore.getFocusedTabObservable(
            pageFocusRelay,
            dependencyResolver.mainScheduler,
            dependencyResolver.ioScheduler,
        ) {
            (commentConfig.parentComment?.let { parentComment ->
                articleCommentsStore.getCommentReplies(
                    dependencyResolver,
                    commentConfig.articleId,
                    commentConfig.commentStatusContent,
                    parentComment.id,
                    it.commentCount + offset
                )
            })

                ?: if (it.pageType == CommentConstants.SORT_NEWEST) {
                    articleCommentsStore.fetchNewsCommentsFirstPageOnly(
                        dependencyResolver,
                        commentConfig,
                        it.pageType,
                        it.commentCount + offset,
                        maxVisibleReplies
                    )
                } else {
                    articleCommentsStore.fetchComments(
                        dependencyResolver,
                        commentConfig,
                        it.pageType,
                        it.commentCount + offset,
                        maxVisibleReplies,
                        profileStore.userId
                    )
                }
        }

        // Next pages use the same reply branch; otherwise they always use fetchComments, the
        // newest tab included.
        val nextPageObservable =
            articleCommentsStore.getNextPageObservable(
                nextPageRelay,
                dependencyResolver.ioScheduler
            ) {
                (commentConfig.parentComment?.let { parentComment ->
                    articleCommentsStore.getCommentReplies(
                        dependencyResolver,
                        commentConfig.articleId,
                        commentConfig.commentStatusContent,
                        parentComment.id,
                        it.commentCount + offset
                    )
                })

                    ?: articleCommentsStore.fetchComments(
                        dependencyResolver,
                        commentConfig,
                        it.pageType,
                        it.commentCount + offset,
                        maxVisibleReplies,
                        profileStore.userId
                    )
            }

        // Fetches the parent comment given in the config, for reply screens.
        val parentCommentObservable = FetchComments.fetchParentComment(
            dependencyResolver,
            commentConfig.parentComment
        )

        // Delegates to the partial state's reduce after logging the before state and the partial
        // state.
        val reducer = { currentState: CommentsPageViewState, partialState: CommentsPageViewPartialState ->
            Timber.d("Comment reduce - $this From state:   $currentState")
            Timber.d("Comment reduce - $this state:   == ( $partialState ) ==>")
            partialState.reduce(currentState)
        }

        // The seed state carries the parent comment and the posting permission from the config;
        // scan emits it first.
        val defaultState = CommentsPageViewState(
            parentComment = commentConfig.parentComment,
            isPostingEnabled = CommentStatusContent.canPostComments(commentConfig.commentStatusContent)
        )

        // Observing on main before scan makes the reductions run one at a time on one thread. An
        // error from any merged source ends the whole chain and is only logged.
        detachDisposable.add(
            Observable.merge(
                    commentRatingObservable,
                    nextPageObservable,
                    focusedTabObservable,
                    parentCommentObservable
                )
                .observeOn(dependencyResolver.mainScheduler)
                .scan(defaultState, reducer)
                .subscribe(
                    {
                        Timber.d("Comment reduce - $this To state:   $it")
                        // Each reduced state, the seed included, becomes the latest value of
                        // dataRelay, which loadPage also reads.
                        dataRelay.accept(it)
                    },
                    { error: Throwable ->
                        Timber.d(error, "Failed data subscription")
                    }
                )
        )

    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every subscription so no callback updates the state after the view model is
        // gone.
        detachDisposable.clear()
    }
}
