/*
 * Builds and serves the state of a user profile page with RxJava. On construction it merges three
 * partial-state streams into one `ProfilePageViewState` via `scan`: the user load, the arrow
 * factor load (restarted on each period) and period changes. It caches the latest state in a
 * `BehaviorRelay`. `attachView` passes the view to the comments delegate, renders the cached state
 * on the main scheduler and feeds the view's period choices into `periodRelay`. Subscriptions made
 * at construction last until `destroy`; those made in `attachView` are cleared by `detachView`, so
 * attach and detach calls must pair.
 */
package com.lanrezo.online.presentation.userprofile

import android.os.SystemClock
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.profile.ProfileStore
import com.lanrezo.online.presentation.account.interactors.CountriesObservable
import com.lanrezo.online.presentation.account.model.CountryVO
import com.lanrezo.online.presentation.base.presenter.Presenter
import com.lanrezo.online.presentation.comment.pojo.Comment
import com.lanrezo.online.presentation.interfaces.IView
import com.lanrezo.online.presentation.interfaces.ResourceProvider
import com.lanrezo.online.presentation.userprofile.interactors.CommentsOpenData
import com.lanrezo.online.presentation.userprofile.interactors.ProfileCommentsDelegate
import com.lanrezo.online.presentation.userprofile.pojo.Period
import com.lanrezo.online.presentation.userprofile.state.ProfilePageCommentsViewState
import com.lanrezo.online.presentation.userprofile.state.ProfilePageViewPartialState
import com.lanrezo.online.presentation.userprofile.state.ProfilePageViewState
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.repository.api.pojo.profile.BaseAuthorizedRequest
import com.lanrezo.online.repository.api.pojo.profile.PublicProfileRequest
import com.lanrezo.online.repository.api.pojo.profile.UserProfile
import com.lanrezo.online.repository.api.pojo.profile.UserProfileResponse
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.LinkedList
import timber.log.Timber

/**
 * Private, so instances come only from `newInstance`.
 */
class ProfilePresenter private constructor(
        private val dependencyResolver: DependencyResolver,
        resourceProvider: ResourceProvider,
        userProfile: UserProfile
) : Presenter<ProfilePresenter.ViewContract>() {

    /**
     * Holds subscriptions made in `init`; they are cleared only by `destroy`.
     */
    private val destroySubscriptions = CompositeDisposable()
    /**
     * Holds subscriptions tied to one attached view; they are cleared by `detachView`.
     */
    private val detachSubscriptions = CompositeDisposable()

    /**
     * Keeps the latest reduced state, so a view attached later gets the current state at once
     * instead of waiting for a new event.
     */
    private val dataRelay = BehaviorRelay.create<ProfilePageViewState>()
    /**
     * Starts at DAY and replays its value to each subscriber, so `loadArrowFactor` and the period
     * stream both begin with DAY before the view sends anything.
     */
    private val periodRelay = BehaviorRelay.createDefault<Period>(Period.DAY)

    private val profileStore: ProfileStore = dependencyResolver.profileStore

    /**
     * Each delegate gets the same `attachView` and `detachView` calls as this presenter, in list
     * order.
     */
    private val delegates: MutableList<Presenter<ViewContract>>
    /**
     * `loadUser` waits on the first value here before formatting the location, so the user result
     * is held back until countries succeed or fail.
     */
    private val countries = BehaviorRelay.create<List<CountryVO>>()

    init {
        delegates = LinkedList<Presenter<ViewContract>>().apply {
            add(ProfileCommentsDelegate.create(
                    dependencyResolver, userProfile))
        }

        // Seed for `scan`, emitted as the first state before any partial state arrives; `user`
        // stays null until a `userLoaded` partial is reduced.
        val initialState = ProfilePageViewState(
                userProfile = userProfile,
                isMyProfile = false,
                user = null,
                arrowFactor = null,
                isFullPhoto = false,
                error = null,
                period = Period.DAY
        )

        val countriesObservable = CountriesObservable.load(resourceProvider)
                .subscribeOn(dependencyResolver.ioScheduler)

        // Countries load once per presenter. A failure is logged and leaves every country
        // shown as "-".
        destroySubscriptions.add(countriesObservable.subscribe(
                { countries.accept(it) },
                { Timber.d(it); countries.accept(emptyList()) }
        ))

        val loadUser = loadUser(userProfile)

        val loadComments = loadArrowFactor(userProfile)

        val intentLoadPeriod = periodRelay.map { period ->
            ProfilePageViewPartialState.period(period)
        }

        // Both loaders turn API errors into error partial states, so the error callback below only
        // logs; after it fires, no further states reach `dataRelay`.
        val stateObservable = Observable.merge(loadUser, loadComments, intentLoadPeriod)
                .scan(initialState) { state, partialState -> partialState.reduce(state) }
                .subscribeOn(dependencyResolver.ioScheduler)

        destroySubscriptions.add(stateObservable.subscribe(
                { dataRelay.accept(it) },
                { Timber.d(it, "Failed to fetch user") }
        ))
    }

    override fun attachView(view: ViewContract) {
        for (delegate in delegates) {
            delegate.attachView(view)
        }

        // Rendering is observed on the main scheduler, while the state itself is computed on the
        // io scheduler.
        detachSubscriptions.add(
                dataRelay
                        .observeOn(dependencyResolver.mainScheduler)
                        .subscribe(
                                { view.render(it) },
                                { Timber.d(it, "Failed to render") }
                        )
        )

        // Each period from the view goes into `periodRelay`, which both records it in the state
        // and restarts the arrow factor request through `switchMap`.
        detachSubscriptions.add(
                view.arrowFactorPeriodIntent()
                        .doOnNext { Timber.d("Period switched from view: %s", it) }
                        .subscribeOn(dependencyResolver.mainScheduler)
                        .subscribe(
                                { periodRelay.accept(it) },
                                { Timber.d(it, "Period intent error") }
                        )
        )
    }

    /**
     * `clear` disposes the view subscriptions but keeps the container usable, so the same
     * presenter can be attached again.
     */
    override fun detachView() {
        for (delegate in delegates) {
            delegate.detachView()
        }
        detachSubscriptions.clear()
    }

    /**
     * After this, `dataRelay` gets no further states and the countries load stops; delegates are
     * not touched here.
     */
    fun destroy() {
        destroySubscriptions.clear()
    }

    private fun loadArrowFactor(userProfile: UserProfile): Observable<ProfilePageViewPartialState> {
        // Every period, including the initial DAY, starts its own loading-then-result sequence.
        // A request still in flight is disposed when the period changes.
        return periodRelay.observeOn(dependencyResolver.ioScheduler).switchMap { period ->
            val setLoading = Observable.just(ProfilePageViewPartialState.arrowFactorLoading())

            // A null user id is sent as an empty string. `retry(3)` allows up to four attempts,
            // and `doOnError` sleeps 500 ms on the io thread before each retry and after the last
            // failure, so four failures take about 2 s before `arrowFactorError`.
            val apiCall = dependencyResolver.apiManager.commentsApi
                    .getUserArrowFactor(userProfile.userId ?: "", period.queryString)
                    .doOnError { SystemClock.sleep(500) }
                    .retry(3)
                    .map { it.payload }
                    .map { payload -> ProfilePageViewPartialState.arrowFactorLoaded(period, payload) }

            // The error is folded into a partial state inside the inner stream, so one failed
            // period does not end the outer `switchMap` and later periods still load.
            setLoading.concatWith(apiCall
                    .onErrorReturn { ProfilePageViewPartialState.arrowFactorError(it) })
        }
    }

    /**
     * Emits `userLoading` and then either `userLoaded` or `userError`; for the own profile it
     * keeps emitting later store updates.
     */
    private fun loadUser(userProfile: UserProfile): Observable<ProfilePageViewPartialState> {
        val api = dependencyResolver.apiManager.profileApi

        val token = profileStore.accountToken
        val userId = userProfile.userId
        // Without a token or user id nothing is emitted, and the page keeps its initial state with
        // no user and no loading flag.
        if (token == null || userId == null) {
            return Observable.empty()
        }

        // The own-profile flag on the incoming profile selects the authorized endpoint; otherwise
        // the public one is queried by user id.
        val apiRequest: Observable<UserProfileResponse> = if (userProfile.isMe) {
            api.getProfileData(BaseAuthorizedRequest(token))
        } else {
            api.getPublicProfileData(PublicProfileRequest(token, userId))
        }

        val setLoading = Observable.just(ProfilePageViewPartialState.userLoading())

        val apiCall = apiRequest
                .map { it.payload }
                .flatMap { sanitizeAndObserve(it) }
                .flatMap { user -> countries.take(1).map { formatLocation(user) } }
                .map { user -> ProfilePageViewPartialState.userLoaded(user) }

        return setLoading.concatWith(apiCall
                .onErrorReturn { ProfilePageViewPartialState.userError(it) })
    }

    /**
     * Mutates `isMe` by comparing ids with the stored profile. For the own profile it saves the
     * fresh data, then follows the store; `skip(1)` drops the store's first emission, so only
     * later changes become new `userLoaded` states, and the stream stays open.
     */
    private fun sanitizeAndObserve(userProfile: UserProfile): Observable<UserProfile> {
        val myProfile = dependencyResolver.profileStore.userProfile.userId == userProfile.userId
        userProfile.isMe = myProfile

        return if (myProfile) {
            profileStore.saveUserProfile(userProfile)
            Observable.just(userProfile)
                    .concatWith(profileStore.asObservable().skip(1))
        } else {
            Observable.just(userProfile)
        }
    }

    /**
     * Writes "city, country" into `location`, using `-` where data is missing. With city "Oslo"
     * and a country code not in the list, the result is "Oslo, -"; with city only, it is "Oslo";
     * with neither, it is "-". A matched `CountryVO` is appended through its string form.
     */
    private fun formatLocation(userProfile: UserProfile): UserProfile {
        val locationStringBuilder = StringBuilder()

        if (!TextUtils.isEmpty(userProfile.city)) {
            locationStringBuilder.append(userProfile.city)
        }

        if (!TextUtils.isEmpty(userProfile.city) && !TextUtils.isEmpty(userProfile.country)) {
            locationStringBuilder.append(", ")
        }

        val countries = this.countries.value

        if (!TextUtils.isEmpty(userProfile.country)) {
            val country = countries?.firstOrNull({ country ->
                country.code == userProfile.country
            })

            locationStringBuilder.append(country ?: "-")
        }

        if (locationStringBuilder.isNotEmpty()) {
            userProfile.location = locationStringBuilder.toString()
        } else {
            userProfile.location = "-"
        }

        return userProfile
    }

    /**
     * Only `render` and `arrowFactorPeriodIntent` are called in this class; the view is also
     * handed to each delegate.
     */
    interface ViewContract : IView {

        fun closeProfile()

        fun render(state: ProfilePageViewState)

        fun renderComments(state: ProfilePageCommentsViewState)

        /**
         * Needs to be called when something wrong happen during opening single comment.
         *
         */
        fun showCommentError()

        /**
         * Show comment
         *
         * @param data open data
         */
        fun openComment(data: CommentsOpenData)

        /**
         * User pressed show comment in particular profile preview
         * @return intent
         */
        fun commentOpenIntent(): Observable<Comment>

        /**
         * Navigation in comments list.
         *
         * @return intent
         */
        fun commentsPaginationIntent(): Observable<Int>

        /**
         * When user select period for comments action will be pushed to presenter.
         */
        fun commentsPeriodIntent(): Observable<Period>

        /**
         * When user select period for arrow factor action will be pushed to presenter.
         */
        fun arrowFactorPeriodIntent(): Observable<Period>
    }

    companion object {

        /**
         * Lets Java callers write `ProfilePresenter.newInstance(...)` without going through
         * `Companion`.
         */
        @JvmStatic
        fun newInstance(dependencyResolver: DependencyResolver,
                        resourceProvider: ResourceProvider,
                        userProfile: UserProfile): ProfilePresenter {
            return ProfilePresenter(dependencyResolver, resourceProvider, userProfile)
        }
    }

}
