/*
 * Posts a comment or reply to an article and exposes the screen's result as a StateFlow.
 * sendComment shows an optimistic Comment at once and pushes the text into a relay.
 * submitObservable checks login, either forwards the text or redirects to login, then saves and
 * syncs, and turns each success into a partial state. The init block folds those partial states
 * with scan and mirrors login changes from the profile store. commentConfig is lateinit, so
 * setParentComment must run before sendComment, resetState or trackCommentClick.
 */
package com.lanrezo.online.presentation.comment.addcomment

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.comments.interactors.SaveCommentToPersistence
import com.lanrezo.online.domain.comments.interactors.SyncComments
import com.lanrezo.online.presentation.application.tracking.TrackingCommentActions
import com.lanrezo.online.presentation.application.tracking.send
import com.lanrezo.online.presentation.comment.state.AddCommentPartialState
import com.lanrezo.online.presentation.comment.state.AddCommentViewState
import com.lanrezo.online.presentation.interfaces.ScreenRouter
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.api.dto.pojo.CommentConfig
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class ArticleAddCommentViewModel(
        private val screenRouter: ScreenRouter,
        private val dependencyResolver: DependencyResolver = DependencyResolverImpl.instance,
        private val saveCommentToPersistence: SaveCommentToPersistence = SaveCommentToPersistence(dependencyResolver),
        private val syncComments: SyncComments = SyncComments(dependencyResolver))
    : ViewModel() {

    /**
     * Holds both subscriptions made in init so that onCleared can dispose them together.
     */
    private val detachDisposable = CompositeDisposable()
    /**
     * Each sendComment call emits here, and that emission is what starts one pass through
     * submitObservable.
     */
    private val commentTextRelay = PublishRelay.create<String>()
    /**
     * Reading this before setParentComment throws UninitializedPropertyAccessException.
     */
    private lateinit var commentConfig: CommentConfig

    companion object {
        /**
         * Only screenRouter is passed, so the resolver, save and sync interactors take their
         * constructor defaults.
         */
        fun Factory(
                screenRouter: ScreenRouter
        ): ViewModelProvider.Factory {
            return viewModelFactory {
                initializer {
                    ArticleAddCommentViewModel(screenRouter)
                }
            }
        }
    }

    private val profileStore = dependencyResolver.profileStore

    private val viewModelState = MutableStateFlow(ArticleAddCommentsUiState())
    val uiState: StateFlow<ArticleAddCommentsUiState> = viewModelState.asStateFlow()

    private var stateBuilder = AddCommentViewState()
    /**
     * Seed for the scan in init; each partial state is reduced onto the previous result, starting
     * here.
     */
    private var initialState: AddCommentViewState = stateBuilder.copy()

    init {
        // Sets the login flag immediately so the UI has a value before any stream emits.
        viewModelState.update { it.copy(isUserLoggedIn = profileStore.isLoggedIn()) }

        viewModelScope.launch {
            // Errors inside one send are swallowed below by onErrorResumeNext. The error callback
            // here therefore runs only if the outer chain itself fails, and that ends this
            // subscription for good.
            detachDisposable.add(submitObservable
                .scan(initialState) { previousState, partialState ->
                    partialState.reduce(previousState)
                }
                .observeOn(dependencyResolver.mainScheduler)
                .subscribe({ state ->
                    viewModelState.update {
                        // A success always clears the failure flag, so a retry after a failed post
                        // hides the old error.
                        it.copy(
                                isUserLoggedIn = profileStore.isLoggedIn(),
                                isPostSuccessful = state.isPostSuccessful,
                                isCommentModerated = state.isModerated,
                                hasCommentFailed = false)
                    }
                }, { error ->
                    viewModelState.update {
                        it.copy(
                                isUserLoggedIn = profileStore.isLoggedIn(),
                                isPostSuccessful = false,
                                isCommentModerated = false,
                                hasCommentFailed = true,
                                postedComment = null)
                    }
                })
            )

            // The emitted value is ignored; every profile change just re-reads isLoggedIn.
            detachDisposable.add(profileStore.asObservable()
                .subscribeOn(dependencyResolver.ioScheduler)
                .observeOn(dependencyResolver.mainScheduler)
                .subscribe {
                    viewModelState.update { it.copy(isUserLoggedIn = profileStore.isLoggedIn()) }
                })
        }
    }

    /**
     * Keeps the article config but drops the reply target, then clears all post outcome flags and
     * the optimistic comment.
     */
    fun resetState() = setParentComment(commentConfig, null).also {
        viewModelState.update {
            it.copy(
                    isUserLoggedIn = profileStore.isLoggedIn(),
                    isPostSuccessful = false,
                    isCommentModerated = false,
                    hasCommentFailed = false,
                    postedComment = null)
        }
    }

    fun sendComment(commentText: String) {
        val displayName = profileStore.userProfile.displayName
        // For example, city "Paris" and country "France" give "Paris, France".
        val location = profileStore.userProfile.city + ", " + profileStore.userProfile.country
        // Built locally with a fixed relative time so it can be shown before the server confirms
        // it.
        val comment = Comment(
                userAlias = displayName,
                formattedDateAndTime = "1m ago",
                userLocation = location,
                message = commentText)
        comment.myComment = true
        viewModelScope.launch {
            // Publishes the optimistic comment; it is cleared again on failure or on a login
            // redirect.
            viewModelState.update { it.copy(postedComment = comment) }
        }
        // Starts the login check, save and sync for this text.
        commentTextRelay.accept(commentText)
    }

    /**
     * A getter builds a new chain on every read; init reads it once.
     */
    private val submitObservable: Observable<AddCommentPartialState>
        get() {
            // flatMap runs one login check per text. The check is subscribed on io and its result
            // handled on main, where routing and tracking happen.
            val partialClick = commentTextRelay
                .flatMap { text ->
                    checkLoggedIn()
                        .subscribeOn(dependencyResolver.ioScheduler)
                        .observeOn(dependencyResolver.mainScheduler)
                        .flatMap { isLoggedIn ->
                            Observable.create<CharSequence> { emitter ->
                                val context: Context = dependencyResolver.applicationContext

                                // A logged-in user's text passes on, tracked as SUBMIT for a
                                // top-level comment or REPLY_SUBMIT when parentComment is set.
                                if (isLoggedIn) {
                                    emitter.onNext(text)
                                    (if (commentConfig.parentComment == null) TrackingCommentActions.SUBMIT
                                    else TrackingCommentActions.REPLY_SUBMIT).send(context)
                                } else {
                                    // A logged-out user gets no emission, so nothing is saved. The
                                    // optimistic comment is removed and the login screen opens.
                                    viewModelState.update { it.copy(postedComment = null) }
                                    screenRouter.startLoginAndClose(clickLocation = "comments") {}
                                    TrackingCommentActions.LOGIN_REDIRECT.send(context)
                                }
                                // Completes in both branches so this inner observable never stays
                                // open.
                                emitter.onComplete()
                            }
                        }
                }
                .observeOn(dependencyResolver.ioScheduler)
                .flatMap { text ->
                    saveToPersistence(text)
                        .flatMap { syncComments() }
                        .doOnComplete { trackCommentAdd(commentConfig) }
                        .doOnError { error ->
                            Timber.e(error, "Comment posting failed")
                            // Records the failure for this one send. onErrorResumeNext then
                            // substitutes an empty stream, so the relay chain survives and later
                            // sends still work.
                            viewModelState.update {
                                it.copy(
                                        isUserLoggedIn = profileStore.isLoggedIn(),
                                        isPostSuccessful = false,
                                        isCommentModerated = false,
                                        hasCommentFailed = true,
                                        postedComment = null)
                            }
                        }
                        .onErrorResumeNext(Observable.empty<Boolean>())
                }
                .map {
                    // Every Boolean from sync becomes postSuccessful(true), whatever its value.
                    AddCommentPartialState.postSuccessful(true)
                }
                .doOnError { error ->
                    Timber.e(error, "Comment posting failed")
                }

            return partialClick
        }

    private fun syncComments(): Observable<Boolean> = syncComments.operation()
    private fun checkLoggedIn(): Observable<Boolean> = dependencyResolver.profileStore.checkLoggedIn()
    /**
     * Reads commentConfig at call time, so a reply target changed between send and save is the one
     * used.
     */
    private fun saveToPersistence(text: CharSequence): Observable<Boolean> {
        return saveCommentToPersistence.operation(commentConfig.parentComment, text, commentConfig.articleId)
    }

    /**
     * Runs only after save and sync both complete.
     */
    private fun trackCommentAdd(commentConfig: CommentConfig) {
        val context = dependencyResolver.application
        TrackEvent.create("trackCommentAdded")
            .local("channel.code", commentConfig.channelCode)
            .local("article_id", commentConfig.articleId.toString())
            .build()
            .fire(context)

        // Success tracking is split between a top-level comment and a reply, the same way as the
        // submit tracking.
        if (commentConfig.parentComment == null) {
            TrackingCommentActions.SUBMIT_SUCCESS.send(dependencyResolver.applicationContext)
        } else {
            TrackingCommentActions.REPLY_SUBMIT_SUCCESS.send(dependencyResolver.applicationContext)
        }
    }

    /**
     * Stores a copy with parentComment replaced; passing null makes the next post a top-level
     * comment.
     */
    fun setParentComment(config: CommentConfig, replyToComment: Comment?) {
        commentConfig = config.copy(parentComment = replyToComment)
    }

    override fun onCleared() {
        // Disposes the send pipeline and the login listener so neither updates state after the
        // ViewModel is gone.
        detachDisposable.clear()
        super.onCleared()
    }

    /**
     * Tracks the click as a new comment or a reply, depending on the current parentComment.
     */
    fun trackCommentClick() {
        if (commentConfig.parentComment == null) {
            TrackingCommentActions.NEW_COMMENT_CLICK.send(dependencyResolver.applicationContext)
        } else {
            TrackingCommentActions.REPLY_CLICK.send(dependencyResolver.applicationContext)
        }
    }
}
