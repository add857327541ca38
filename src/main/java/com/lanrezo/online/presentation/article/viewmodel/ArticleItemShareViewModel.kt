/*
 * Keeps the read-later flag of one article's share bar and passes share taps for that article to a
 * ShareInteractor. Two relays take input from the UI. Save requests run add or delete calls on the
 * io scheduler, and their results merge with the read-later status stream into Compose state on
 * the main thread. Share taps reach the interactor on the main thread. Both subscriptions start in
 * init and are cleared in onCleared.
 */
package com.lanrezo.online.presentation.article.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.home.views.article.ReadLaterInteractor
import com.lanrezo.online.presentation.interfaces.ContextProvider
import com.lanrezo.online.presentation.share.delegate.ShareInteractor
import com.lanrezo.online.repository.api.pojo.article.content.LivePostContent
import com.jakewharton.rxrelay2.PublishRelay
import com.squareup.sqlbrite3.BriteContentResolver

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.EmptyDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class ArticleItemShareViewModel(
    private val dependencyResolver: DependencyResolver,
    contextProvider: ContextProvider,
    private val currentArticle: ArticleData
) : ViewModel() {

    /**
     * Starts as not saved until the status stream first emits. Being Compose state, reads of state
     * during composition recompose when it changes.
     */
    private val stateDelegate = mutableStateOf(ArticleShareBarState(false))
    private val detachSubscriptions = CompositeDisposable()

    /**
     * PublishRelay keeps no value and never terminates, so it relies on the subscriptions made in
     * init being in place before UI calls arrive.
     */
    private val saveArticle: PublishRelay<Boolean> = PublishRelay.create()
    private val share: PublishRelay<Int> = PublishRelay.create()

    // Platform type, released in onCleared
    private var shareInteractor = ShareInteractor.create(
        contextProvider,
        "article_share",
        "inline"
    )

    init {
        detachSubscriptions.clear()
        detachSubscriptions.add(subscribeToReadLater())
        detachSubscriptions.add(subscribeShareArticle())
    }

    private fun setState(state: ArticleShareBarState) {
        stateDelegate.value = state
    }

    val state: ArticleShareBarState
        get() = stateDelegate.value

    /**
     * Each emission, either the stored status or the result of a save request, overwrites saved.
     * flatMap runs requests concurrently, so two quick taps may finish out of order. An error ends
     * this subscription, after which state stops updating.
     */
    private fun subscribeToReadLater() = isInReadLater(dependencyResolver.contentResolver)
        .mergeWith(saveArticle.flatMap(this::updateReadLater))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            {
                setState(state.copy(saved = it))
            },
            {
                Timber.e(it, "onError -> ")
            }
        )

    /**
     * Share taps go through the relay and are handled on the main thread, in the order they
     * arrive. A share that fails is logged, and later taps still share.
     */
    private fun subscribeShareArticle(): Disposable = share
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            {
                runCatching {
                    shareInteractor.shareSelected(
                        currentArticle.articleId,
                        currentArticle.createShareableData(),
                        it
                    )
                }.onFailure { e -> Timber.e(e, "share -> ") }
            },
            {
                Timber.e(it, "onError -> ")
            }
        ) ?: EmptyDisposable.INSTANCE

    fun saveArticle(add: Boolean) {
        saveArticle.accept(add)
    }

    fun shareSelected(type: Int) {
        share.accept(type)
    }

    /**
     * Unlike shareSelected, this skips the relay, so it runs synchronously on the caller's thread
     * and a failure is not caught here.
     */
    fun shareSelectedLiveBlog(
        type: Int,
        liveBlogContent: LivePostContent
    ) {
        shareInteractor.shareSelected(
            currentArticle.articleId,
            currentArticle.createLiveBlogShareableData(liveBlogContent),
            type
        )
    }

    /**
     * The interactor's result is replaced by the requested flag. For example, saveArticle(false)
     * sets saved to false only once the delete emits.
     */
    private fun updateReadLater(add: Boolean): Observable<Boolean> {
        return if (add) {
            addToReadLater()
                .map { true }
                .subscribeOn(Schedulers.io())
        } else {
            deleteFromReadLater()
                .map { false }
                .subscribeOn(Schedulers.io())
        }
    }

    private fun addToReadLater() = ReadLaterInteractor.addToReadLater(
        dependencyResolver.applicationContext,
        currentArticle.articleId
    )

    private fun deleteFromReadLater() = ReadLaterInteractor.deleteFromReadLater(
        dependencyResolver.applicationContext,
        currentArticle.articleId
    )

    private fun isInReadLater(
        contentResolver: BriteContentResolver
    ): Observable<Boolean> = ReadLaterInteractor.isInReadLater(
        contentResolver,
        currentArticle.articleId
    )

    /**
     * Clearing the composite disposes both the read-later and the share subscriptions.
     */
    override fun onCleared() {
        super.onCleared()
        shareInteractor = null
        detachSubscriptions.clear()
    }
}
