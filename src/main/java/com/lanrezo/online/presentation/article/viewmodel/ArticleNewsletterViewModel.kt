/*
 * Drives an in-article newsletter sign-up component through the NewsletterState stages and exposes
 * it as a StateFlow. setup must run first. It stores the content, derives the state from login and
 * premium status, and watches profile changes so that a login moves the component out of
 * LoggedOut. toggleNewsletterSubscription sends a request for the content's scope and writes the
 * outcome back, and onEmailChange stores typed input. Both set started, and a start event is
 * tracked only when started was false before.
 */
package com.lanrezo.online.presentation.article.viewmodel

import androidx.lifecycle.ViewModel

import co.uk.almelia.android.framework.tracking.TrackEvent

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.repository.api.pojo.article.NewsletterContent
import com.lanrezo.online.repository.api.pojo.profile.UserProfile

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.functions.Consumer

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update

import timber.log.Timber

class ArticleNewsletterViewModel : ViewModel() {

    private val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance()
    private val state = MutableStateFlow(NewsletterComponentState())
    val uiState: StateFlow<NewsletterComponentState> = state.asStateFlow()

    private var disposables = CompositeDisposable()
    /**
     * set disposes the previous profile subscription on each setup call, so only one profile
     * observer is active.
     */
    private val profileSubscription = SerialDisposable()

    /**
     * Each call replaces the component, re-derives the state (keeping Completed) and resets error.
     * It also replaces the profile subscription.
     */
    fun setup(componentContent: NewsletterContent) {
        val derived = resolveState(componentContent.scope)
        state.update { oldState ->
            oldState.copy(
                component = componentContent,
                state = when (oldState.state) {
                    // A completed subscription is kept
                    NewsletterState.Completed -> oldState.state
                    else -> derived
                },
                error = false
            )
        }
        val profileChangesHandler = Consumer<UserProfile> {
            // Acts only while LoggedOut and the store reports a login. Profile emissions in any
            // other state are ignored.
            if (state.value.state == NewsletterState.LoggedOut && dependencyResolver.profileStore.isLoggedIn()) {
                state.update { oldState ->
                    oldState.copy(state = resolveState(componentContent.scope))
                }
                // Example: a logged-out user types an email (started is true), then logs in and
                // resolves to Unsubscribed, so the subscribe request is sent without another tap.
                if (state.value.started && state.value.state == NewsletterState.Unsubscribed) {
                    toggleNewsletterSubscription()
                }
            }
        }
        val errorHandler = Consumer<Throwable> { Timber.e(it) }
        profileSubscription.set(dependencyResolver.profileStore.asObservable().subscribe(profileChangesHandler, errorHandler))
    }

    /**
     * Logged in and subscribed to this scope gives Subscribed. Logged in but not subscribed gives
     * Unsubscribed.
     */
    private fun resolveState(scope: String): NewsletterState =
        if (!dependencyResolver.profileStore.isLoggedIn()) {
            NewsletterState.LoggedOut
        } else {
            if (dependencyResolver.premiumStore.isNewsletterSubscribed(scope)) NewsletterState.Subscribed else NewsletterState.Unsubscribed
        }

    fun toggleNewsletterSubscription() {
        val currentState = state.value
        // Does nothing before setup (component is null) or while logged out.
        if (currentState.state != NewsletterState.LoggedOut && currentState.component != null) {
            // getAndUpdate returns the state before the update, so the start event fires only if
            // started was false.
            val previous = state.getAndUpdate {
                it.copy(started = true, updating = true)
            }
            if (!previous.started && previous.state == NewsletterState.Unsubscribed) {
                track("trackNewsletterStart")
            }
            // Sends true only from Unsubscribed. Subscribed and Completed both send false.
            disposables.add(
                dependencyResolver.premiumStore.setNewsletterSubscription(
                    currentState.component.scope,
                    currentState.state == NewsletterState.Unsubscribed
                ).subscribe(
                    { success ->
                        state.update {
                            // Any successful request ends in Completed, which setup then keeps. An
                            // unsuccessful result returns to Unsubscribed. In both cases the
                            // progress flags are reset.
                            it.copy(
                                state = if (success) {
                                    NewsletterState.Completed
                                } else {
                                    NewsletterState.Unsubscribed
                                },
                                started = false,
                                updating = false,
                                error = false
                            )
                        }
                        if (success) {
                            track("trackNewsletterSubmitSuccess")
                        }
                    },
                    {
                        // On error the stage stays as it was and only the flags change. The error
                        // event is tracked only if the stage was Unsubscribed.
                        val oldState = state.getAndUpdate {
                            it.copy(started = false, updating = false, error = true)
                        }
                        if (oldState.state == NewsletterState.Unsubscribed) {
                            track("trackNewsletterSubmitError")
                        }
                    }
                )
            )
        }
    }

    private fun track(event: String) {
        TrackEvent.create(event).build().fire(dependencyResolver.application)
    }

    fun onEmailChange(value: String) {
        val previous = state.getAndUpdate {
            it.copy(emailValue = value, started = true)
        }
        if (!previous.started) {
            track("trackNewsletterStart")
        }
    }

    /**
     * clear cancels any request still in flight.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        profileSubscription.dispose()
    }
}
