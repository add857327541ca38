/*
 * Tracks whether one article is in the read-later list and flips that membership on request.
 * initialise stores the id, drops earlier subscriptions, then subscribes to
 * ReadLaterInteractor.isInReadLater, whose emissions write the flag into uiState. toggleReadLater
 * picks delete or add from the current flag, runs it on the io scheduler and only logs the
 * outcome. Call initialise before toggling, or the default id -1 is used. Every subscription
 * shares one CompositeDisposable, cleared when the ViewModel is cleared.
 */
package com.lanrezo.online.presentation.home.viewmodels

import androidx.lifecycle.ViewModel
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.home.views.article.ReadLaterInteractor
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

class ArticleActionsViewModel() : ViewModel() {

    private val dependencyResolver = DependencyResolverImpl.getInstance()
    private val disposables = CompositeDisposable()

    private val state = MutableStateFlow(ArticleActionsState())
    val uiState: StateFlow<ArticleActionsState> = state

    fun initialise(articleId: Long) {
        state.update { it.copy(articleId = articleId) }
        // Clearing before subscribing stops an earlier article's stream from writing its flag into
        // the new state; it also cancels any toggle still in flight.
        disposables.clear()

        disposables.add(
            ReadLaterInteractor.isInReadLater(
                dependencyResolver.contentResolver,
                articleId
            ).subscribe(
                { isInReadLater -> state.update { it.copy(isInReadLater = isInReadLater) } },
                { error -> Timber.w(error) }
            )
        )
    }

    fun toggleReadLater() {
        // The choice reads the flag as last set by the initialise subscription; this method never
        // changes state itself.
        val observable = if (state.value.isInReadLater) {
            ReadLaterInteractor.deleteFromReadLater(
                dependencyResolver.application,
                state.value.articleId
            )
        } else {
            ReadLaterInteractor.addToReadLater(
                dependencyResolver.application,
                state.value.articleId
            )
        }

        disposables.add(
            observable
                .subscribeOn(dependencyResolver.ioScheduler)
                .subscribe(
                    { success -> Timber.d("Readlater: $success") },
                    { error -> Timber.w(error) }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
