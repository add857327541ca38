/*
 * Tracks whether the current article is saved for reading later and forwards share requests,
 * exposing the saved flag as Compose state. The UI calls saveArticle and shareSelected, which push
 * values into relays. The subscriptions created in init turn those values into background
 * read-later writes and share calls. The saved flag comes from two sources merged into one stream:
 * the content-provider query for this article id, and the result of each save or delete. Both
 * subscriptions live until onCleared disposes them.
 */
package com.lanrezo.online.presentation.article.views

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.home.views.article.ReadLaterInteractor
import com.lanrezo.online.presentation.interfaces.ContextProvider
import com.lanrezo.online.presentation.share.delegate.ShareInteractor
import com.lanrezo.online.repository.database.MolContentProvider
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
    val currentArticle: ArticleData
) : ViewModel() {

    /**
     * Starts unsaved until the first query or save result arrives; because this is Compose state,
     * each change recomposes whatever reads state.
     */
    private val stateDelegate = mutableStateOf(ArticleShareBarState(saved = false))

    private fun setState(state: ArticleShareBarState) {
        stateDelegate.value = state
    }

    val state: ArticleShareBarState
        get() = stateDelegate.value

    private var shareInteractor: ShareInteractor? =
        ShareInteractor.create(contextProvider, "article_share", "inline")

    private val detachSubscriptions = CompositeDisposable()
    private val saveArticle = PublishRelay.create<Boolean>()
    private val share = PublishRelay.create<Int>()

    init {
        detachSubscriptions.clear()
        detachSubscriptions.add(subscribeToReadLater())
        detachSubscriptions.add(subscribeShareArticle())
    }

    /**
     * If either merged source errors, the whole stream ends after logging, so later saves and
     * database changes stop updating state. flatMap lets several save requests run at once, so
     * results apply in completion order rather than call order.
     */
    private fun subscribeToReadLater(): Disposable =
        Observable.merge(
            isInReadLater(dependencyResolver.contentResolver),
            saveArticle.flatMap { add -> updateReadLater(add) }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { isSaved ->
                    setState(state.copy(saved = isSaved))
                },
                { throwable -> Timber.e(throwable, "onError -> ") }
            )

    private fun subscribeShareArticle(): Disposable =
        share
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { shareType ->
                    val credentials = currentArticle.createShareableData()

                    // Shareable data is built fresh for each request; once onCleared nulls the
                    // interactor, requests still queued do nothing.
                    shareInteractor?.shareSelected(
                        currentArticle.articleId,
                        credentials,
                        shareType
                    )
                },
                { throwable -> Timber.e(throwable, "onError -> ") }
            ) ?: EmptyDisposable.INSTANCE

    fun saveArticle(add: Boolean) {
        saveArticle.accept(add)
    }

    fun shareSelected(type: Int) {
        share.accept(type)
    }

    /**
     * Add maps to true and delete to false, each subscribed on the io scheduler; for example,
     * saveArticle(false) runs deleteFromReadLater and reports saved=false for each Unit it emits.
     */
    private fun updateReadLater(add: Boolean): Observable<Boolean> =
        if (add) {
            addToReadLater()
                .map { true }
                .subscribeOn(Schedulers.io())
        } else {
            deleteFromReadLater()
                .map { false }
                .subscribeOn(Schedulers.io())
        }

    private fun addToReadLater(): Observable<Unit> =
        ReadLaterInteractor.addToReadLater(
            dependencyResolver.applicationContext,
            currentArticle.articleId
        )

    private fun deleteFromReadLater(): Observable<Unit> =
        ReadLaterInteractor.deleteFromReadLater(
            dependencyResolver.applicationContext,
            currentArticle.articleId
        )

    /**
     * Emits true when the read-later query for this article id returns a row and false when it
     * returns none; BriteContentResolver re-runs the query on change notifications, so outside
     * edits also reach state.
     */
    private fun isInReadLater(contentResolver: BriteContentResolver): Observable<Boolean> =
        contentResolver.createQuery(
            MolContentProvider.buildReadLaterUrl(currentArticle.articleId),
            arrayOf("articleId"),
            null, null, null, false
        )
            .mapToOneOrDefault({ cursor -> cursor.count > 0 }, false)

    /**
     * Nulls the interactor so pending share emissions skip it, then disposes both subscriptions.
     */
    override fun onCleared() {
        super.onCleared()
        shareInteractor = null
        detachSubscriptions.clear()
    }
}
