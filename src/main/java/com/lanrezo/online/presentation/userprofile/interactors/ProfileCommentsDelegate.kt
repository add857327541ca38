/*
 * Drives the comments section of a user profile page. A fetch-config relay triggers paged requests
 * for the user's comments. The results are grouped by article, given the viewer's votes, and
 * folded together with the selected period into a view state kept in a behavior relay. That
 * pipeline is built once at construction and runs until destroy. attachView only subscribes the
 * view to the latest state and pushes period, page and open intents back into the relays, so a
 * view can detach and reattach without restarting the load.
 */
package com.lanrezo.online.presentation.userprofile.interactors

import android.text.Html
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.presentation.base.presenter.Presenter
import com.lanrezo.online.presentation.comment.interactors.FetchComments
import com.lanrezo.online.presentation.comment.pojo.Comment
import com.lanrezo.online.presentation.userprofile.ProfilePresenter
import com.lanrezo.online.presentation.userprofile.pojo.ArticleHeader
import com.lanrezo.online.presentation.userprofile.pojo.Period
import com.lanrezo.online.presentation.userprofile.state.ProfilePageCommentsViewPartialState
import com.lanrezo.online.presentation.userprofile.state.ProfilePageCommentsViewState
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import com.lanrezo.online.repository.api.dto.ArticleHeaderResponse
import com.lanrezo.online.repository.api.pojo.comments.CommentPositionResponse
import com.lanrezo.online.repository.api.pojo.comments.UserComment
import com.lanrezo.online.repository.api.pojo.comments.UserReadComment
import com.lanrezo.online.repository.api.pojo.profile.UserProfile
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Built only through create; construction starts loading the first page for the given profile on
 * the io scheduler before any view is attached.
 */
class ProfileCommentsDelegate private constructor(
    private val dependencyResolver: DependencyResolver,
    userProfile: UserProfile
) : Presenter<ProfilePresenter.ViewContract>() {
    /**
     * Holds the state pipeline; cleared only by destroy, so loading outlives view detach.
     */
    private val destroyDisposables = CompositeDisposable()
    /**
     * Holds every subscription made in attachView; cleared on each detachView.
     */
    private val detachDisposables = CompositeDisposable()

    /**
     * Contains the last set viewstate.
     */
    private val dataRelay: BehaviorRelay<ProfilePageCommentsViewState> = BehaviorRelay.create()
    /**
     * Starts at WEEK to match the initial view state and the initial fetch config below.
     */
    private val periodRelay: BehaviorRelay<Period> = BehaviorRelay.createDefault(Period.WEEK)
    /**
     * Its default value makes the pipeline fetch the first WEEK page at offset 0 as soon as it is
     * subscribed in init.
     */
    private val commentFetchRelay: BehaviorRelay<FetchConfig> = BehaviorRelay.createDefault(FetchConfig(Period.WEEK, 0))

    init {
        val initialState = ProfilePageCommentsViewState(Period.WEEK)
        val commentsPartialState = loadUserComments(userProfile)

        val partialStateObservable: Observable<ProfilePageCommentsViewPartialState> = Observable.merge(
            commentsPartialState,
            periodRelay.map { period -> ProfilePageCommentsViewPartialState.period(period) },
        )

        // scan emits initialState first, then one reduced state per partial state; because
        // dataRelay is a behavior relay, a view attaching later still receives the latest state at
        // once.
        destroyDisposables.add(partialStateObservable.scan(initialState) { state, partialState -> partialState.reduce(state) }
            .subscribeOn(dependencyResolver.ioScheduler)
            .subscribe(
                { dataRelay.accept(it) },
                { Timber.d(it, "Failed to fetch user") }
            ))
    }

    /**
     * Every subscription here goes into detachDisposables, so each attach should be paired with a
     * detachView before the next attach.
     */
    override fun attachView(view: ProfilePresenter.ViewContract) {
        detachDisposables.add(dataRelay.observeOn(dependencyResolver.mainScheduler)
            .subscribe(
                { view.renderComments(it) },
                { Timber.d(it, "Failed to render") }
            ))

        detachDisposables.add(view.commentsPeriodIntent()
            .subscribeOn(dependencyResolver.mainScheduler)
            .subscribe(
                {
                    // The period is pushed to both relays: one updates the shown period, the other
                    // restarts fetching at offset 0, and switchMap in loadUserComments drops any
                    // request still running for the old period.
                    periodRelay.accept(it)
                    commentFetchRelay.accept(FetchConfig(it, 0))
                },
                { Timber.d(it, "Period intent error")}
            ))
        // The emitted value is the new offset; the period is read from the current fetch config
        // and falls back to WEEK only if the relay has no value.
        detachDisposables.add(view.commentsPaginationIntent()
            .subscribeOn(dependencyResolver.mainScheduler)
            .subscribe(
                { commentFetchRelay.accept(FetchConfig(commentFetchRelay.value?.period ?: Period.WEEK, it)) },
                { Timber.d(it, "Pagination intent error")}
            ))

        // throttleFirst ignores repeated open taps within 3 seconds; lookups run on io and the
        // result is delivered on main.
        detachDisposables.add(view.commentOpenIntent()
            .throttleFirst(3, TimeUnit.SECONDS)
            .observeOn(dependencyResolver.ioScheduler)
            .flatMap { fetchCommentOpenData(it) }
            .observeOn(dependencyResolver.mainScheduler)
            .subscribeOn(dependencyResolver.mainScheduler)
            .subscribe({ view.openComment(it) }, { Timber.d(it, "Comment open intent error") })
        )
    }

    private fun fetchCommentOpenData(comment: Comment): Observable<CommentsOpenData> {
        // A comment with an openWebId is resolved without any network call.
        if (comment.openWebId != null) {
            return Observable.just(CommentsOpenData.OpenWeb(comment.assetId.toString(), comment.openWebId))
        }

        val apiManager = dependencyResolver.apiManager

        val headerFetch = apiManager.almeLiaApi.fetchArticleHeader(comment.assetId).toObservable()
        val fetchCommentPosition = apiManager.commentsApi.getCommentPosition(comment.id)

        // zip waits for both the article header and the comment position; a failure in either
        // becomes CommentsOpenData.Error, so the open stream in attachView keeps running.
        return headerFetch.zipWith<CommentPositionResponse, CommentsOpenData>(fetchCommentPosition) { articleHeader: ArticleHeaderResponse, commentPosition: CommentPositionResponse ->
            val targetOffset = commentPosition.payload.offset

            // When the header carries no status content, comments are treated as enabled.
            CommentsOpenData.Legacy(comment, targetOffset, (articleHeader.content.statusContent?.copy() ?: CommentStatusContent.enabled))
        }
            .onErrorReturnItem(CommentsOpenData.Error)
    }

    /**
     * clear, not dispose, leaves detachDisposables usable for the next attach.
     */
    override fun detachView() {
        detachDisposables.clear()
    }

    fun destroy() {
        destroyDisposables.clear()
    }

    /**
     * For each fetch config this emits loading, then either loaded or error; switchMap abandons an
     * older request when a new config arrives. For example, an empty page at offset 40 with max 20
     * reports offset 20, while a non-empty page reports its own offset.
     */
    private fun loadUserComments(userProfile: UserProfile): Observable<ProfilePageCommentsViewPartialState> {
        return commentFetchRelay.doOnNext {
            Timber.d("Switched to: %s", it)
        }
        .observeOn(dependencyResolver.ioScheduler)
        .switchMap { fetchConfig: FetchConfig ->
            Observable.just(ProfilePageCommentsViewPartialState.commentsLoading())
                .concatWith(
                    dependencyResolver.apiManager.commentsApi.getUserReadComments(userProfile.userId ?: "", fetchConfig.period.queryString, fetchConfig.offset)
                        .map { it.payload }
                        .flatMap { userReadCommentsData ->
                            Observable.fromIterable(userReadCommentsData.page)
                                .map { convertToComment(userProfile, it) }
                                .collect(
                                    { mutableMapOf<Long, MutableList<Comment>>() },
                                    { map, comment ->
                                        val commentList = map[comment.assetId] ?: LinkedList()
                                        // mutableMapOf keeps insertion order, so groups follow the
                                        // first appearance of each article; comments on articles
                                        // 7, 9, 7 give groups 7:[c1, c3] and 9:[c2].
                                        commentList.add(comment)
                                        map[comment.assetId] = commentList
                                    }
                                )
                                .map { it.values }
                                .toObservable()
                                .flatMap { Observable.fromIterable(it) }
                                .flatMap { group ->
                                    val assetId: Long = group[0].assetId

                                    // One vote request is made per article group; with flatMap,
                                    // headers may reach toList in completion order rather than
                                    // page order.
                                    FetchComments.getUserVoteList(dependencyResolver, assetId)
                                        .map { voteMap ->
                                            group.forEach {
                                                // Comments missing from the vote map get 0.
                                                it.votedOn = voteMap[it.id] ?: 0
                                            }
                                            // The group's headline is taken from its first comment
                                            // with HTML markup stripped; groups are never empty
                                            // because each one is created when a comment is added.
                                            ArticleHeader(assetId, Html.fromHtml(group[0].assetHeadline).toString(), group)
                                        }

                                }
                                .toList()
                                .toObservable()
                                .map { articleHeads ->
                                    // An empty page means we loaded past the last page, so report the previous page's offset
                                    ProfilePageCommentsViewPartialState.commentsLoaded(
                                        articleHeads,
                                        if (userReadCommentsData.page.isEmpty()) userReadCommentsData.offset - userReadCommentsData.max else userReadCommentsData.offset,
                                        userReadCommentsData.page.size
                                    )
                                }
                        }
                        .onErrorReturn { ProfilePageCommentsViewPartialState.commentsError(it) }
                )
        }
    }

    companion object {
        /**
         * Exposed as a static method for Java callers.
         */
        @JvmStatic
        fun create(dependencyResolver: DependencyResolver, userProfile: UserProfile): ProfileCommentsDelegate {
            return ProfileCommentsDelegate(dependencyResolver, userProfile)
        }

        /**
         * voteRating is derived here as up votes minus down votes, so 5 up and 2 down gives 3.
         */
        private fun convertToComment(user: UserProfile, userComment: UserComment): Comment {
            return Comment(
                id = userComment.commentId,
                message = Html.fromHtml(userComment.commentText).toString(),
                assetId = userComment.articleId,
                assetHeadline = userComment.headline,
                assetUrl = userComment.articleUrl,
                userIdentifier = user.userId,
                userAlias = user.displayName,
                userLocation = user.location,
                voteCount = userComment.voteCount,
                voteRating = userComment.upVotes - userComment.downVotes
            ).apply {
                // The flag comes from the profile, so every comment built for one profile gets the
                // same value.
                isMyComment = user.isMe
            }
        }

        /**
         * Used by the fetch pipeline; unlike the other overload, it takes voteRating as given and
         * carries openWebId, which decides the open path in fetchCommentOpenData.
         */
        private fun convertToComment(user: UserProfile, userReadComment: UserReadComment): Comment {
            return Comment(
                message = Html.fromHtml(userReadComment.commentText).toString(),
                assetUrl = userReadComment.articleUrl,
                id = userReadComment.commentId,
                assetId = userReadComment.articleId,
                assetHeadline = userReadComment.headline,
                voteCount = userReadComment.voteCount,
                voteRating = userReadComment.voteRating,
                openWebId = userReadComment.openWebId,
                userIdentifier = user.userId,
                userAlias = user.displayName,
                userLocation = user.location
            ).apply {
                // As in the other overload, all comments from one profile share this flag.
                isMyComment = user.isMe
            }
        }
    }
}
