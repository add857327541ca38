/*
 * Builds the profile screen's state as one StateFlow of ProfileUiState, fed by three sources: the
 * read-later article stream, the premium-status stream, and a pipeline that folds user and
 * arrow-factor partial states into a ProfilePageViewState. Saved-article removal uses an undo
 * window. The pending item is held in a field, the list is updated at once with a snapshot kept
 * for undo, and a delayed coroutine deletes the item from the database. The first two
 * subscriptions start in init; profile loading starts only when initUserStatusWithArrowFactor is
 * called. All tracked subscriptions are disposed in onCleared.
 */
package com.lanrezo.online.presentation.profile

import android.app.Activity
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.comments.interactors.Period
import com.lanrezo.online.domain.profile.ProfileStore
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.presentation.account.model.CountryVO
import com.lanrezo.online.presentation.adfree.LoginResult
import com.lanrezo.online.presentation.home.observables.ChannelGenericObservable
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.views.article.ReadLaterInteractor
import com.lanrezo.online.presentation.interfaces.ResourceProvider
import com.lanrezo.online.presentation.profile.state.ProfilePageViewPartialState
import com.lanrezo.online.presentation.profile.state.ProfilePageViewState
import com.lanrezo.online.presentation.receiptsync.ReceiptSyncActivity
import com.lanrezo.online.presentation.utils.ResourceProviderImpl
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.repository.api.pojo.profile.UserProfile
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The constructor defaults resolve collaborators from DependencyResolverImpl.getInstance(), and
 * the profileStore and resourceProvider defaults are derived from whichever resolver is passed.
 */
class ProfileViewModel(
    private val dependencyResolver: DependencyResolver =
        DependencyResolverImpl.getInstance(),
    private val profileStore: ProfileStore = dependencyResolver.profileStore,
    private val resourceProvider: ResourceProvider =
        ResourceProviderImpl.newInstance(dependencyResolver.applicationContext)
) : ViewModel() {
    /**
     * Every write goes through update, which re-runs its lambda until the compare-and-set
     * succeeds, so concurrent copies don't overwrite each other; uiState is the read-only view of
     * it.
     */
    internal val listOfViewModelState = MutableStateFlow(ProfileUiState())
    val uiState: StateFlow<ProfileUiState> = listOfViewModelState.asStateFlow()
    /**
     * The timer coroutine for the undo window. cancelDeleteJob and setItemForReadLaterRemoval keep
     * at most one alive.
     */
    private var job: Job? = null
    /**
     * The article awaiting deletion, or null. It is cleared by undo or by a successful delete, but
     * a failed delete leaves it set.
     */
    private var itemToRemoveFromDb: ChannelItemData? = null

    private var countries: List<CountryVO> = listOf()

    /**
     * Starts at Period.ALL and replays its latest value to new subscribers; loadArrowFactor
     * re-queries whenever it changes.
     */
    private val periodRelay: BehaviorRelay<Period> = BehaviorRelay.createDefault(Period.ALL)
    private val destroySubscriptions = CompositeDisposable()

    init {
        val config = ChannelFetchConfig("readlater")

        // Fetched on the io scheduler and delivered on the main scheduler, so the list update and
        // itemToRemoveFromDb are read on the main thread.
        destroySubscriptions.add(
            ChannelGenericObservable()
                .fetchData(config)
                .subscribeOn(dependencyResolver.ioScheduler)
                .observeOn(dependencyResolver.mainScheduler)
                .subscribe(
                    { articles ->
                        // Keep an item pending deletion hidden from the freshly loaded list
                        listOfViewModelState.update {
                            // Relies on ChannelItemData equality. For example, with [A, B, C]
                            // loaded and B pending, the state gets [A, C].
                            it.copy(
                                savedArticles = articles - listOfNotNull(itemToRemoveFromDb).toSet()
                            )
                        }
                    },
                    { e ->
                        Timber.e(e, "Failed to load Saved Stories")
                    }
                )
        )

        // No scheduler or error handler is set here, so updates run on whatever thread
        // premiumObservable emits on. unlinkedSubscription is read fresh at each emission.
        destroySubscriptions.add(
            dependencyResolver.premiumStore.premiumObservable
                .subscribe { b ->
                    listOfViewModelState.update {
                        it.copy(
                            isUserSubscribed = b,
                            unlinkedProduct = dependencyResolver.premiumStore.unlinkedSubscription
                        )
                    }
                }
        )
    }

    fun startLoading() {
        listOfViewModelState.update { it.copy(isLoading = true) }
    }

    /**
     * Does nothing when no item is pending. For [A, B, C] with B pending, savedArticles becomes
     * [A, C] and undoArticles becomes [A, B, C].
     */
    private fun removeLastItem() {
        itemToRemoveFromDb?.let {
            listOfViewModelState.update { viewState ->
                // The previous list is kept so the removal can be undone
                viewState.copy(
                    savedArticles = viewState.savedArticles - setOf(it),
                    undoArticles = viewState.savedArticles.toMutableList()
                )
            }
        }
    }

    /**
     * Clears the pending item and cancels the timer before restoring, so neither the job nor a
     * later removeItemFromDb deletes it. After 500 ms, savedArticles is replaced by the snapshot,
     * whatever undoArticles holds at that moment.
     */
    fun addLastItemBack() {
        itemToRemoveFromDb?.let {
            itemToRemoveFromDb = null
            cancelDeleteJob()
            viewModelScope.launch {
                delay(500L)
                listOfViewModelState.update { viewState ->
                    viewState.copy(
                        savedArticles = viewState.undoArticles.toMutableList(),
                        undoArticles = listOf()
                    )
                }
            }
        }
    }

    /**
     * Any previously pending item is deleted first. The new item is recorded only in the callback,
     * which runs after that delete succeeds or fails, or immediately when nothing was pending.
     * removeLastItem runs before the launched job gets past its delay, so the list shrinks at
     * once.
     */
    fun setItemForReadLaterRemoval(channelItemData: ChannelItemData) {
        removeItemFromDb {
            itemToRemoveFromDb = channelItemData

            // Replaces any earlier timer so only the newest removal's window counts.
            job?.cancel()
            // Undo window: after 3 s the snapshot is dropped, which hides the undo prompt, and the
            // pending item is deleted.
            job = viewModelScope.launch {
                delay(3000L)
                listOfViewModelState.update { viewState ->
                    viewState.copy(undoArticles = listOf())
                }
                // Deletes the item still pending at that time. Undo sets it to null, which makes
                // this call a plain callback.
                removeItemFromDb()
            }

            removeLastItem()
        }
    }

    /**
     * Invokes callback exactly once on every path: after a successful delete, after a failed one,
     * or synchronously when nothing is pending. The delete's disposable is not added to
     * destroySubscriptions, so clearing that composite doesn't stop it.
     */
    private fun removeItemFromDb(callback: () -> Unit = {}) {
        itemToRemoveFromDb?.let {
            ReadLaterInteractor.deleteFromReadLater(
                dependencyResolver.applicationContext,
                articleId = it.articleId
            ).subscribeOn(dependencyResolver.ioScheduler)
                .observeOn(dependencyResolver.mainScheduler)
                .subscribe({
                    itemToRemoveFromDb = null
                    callback.invoke()
                }, { e ->
                    Timber.e(e, "Failed to delete Saved Story")
                    callback.invoke()
                })
        } ?: callback.invoke()
    }

    /**
     * Only a cancelled login clears the loading flag; every other result leaves isLoading as it
     * is.
     */
    fun loginResult(loginResult: LoginResult) {
        when (loginResult) {
            LoginResult.Cancel -> {
                listOfViewModelState.update { it.copy(isLoading = false) }
            }
            else -> {
                // nop
            }
        }
    }

    fun isMPlusEnabled(): Boolean {
        return dependencyResolver.mvtManager.isPremiumEnabled
    }

    /**
     * Reads the same isEligible flag that the profile pipeline copies into isUserSubscribed.
     */
    fun isUserSubscribed(): Boolean {
        return dependencyResolver.premiumStore.isEligible
    }

    fun isMailEssentialActive(): Boolean {
        return dependencyResolver.premiumStore.hasActiveAdFreeSubscription()
    }

    fun updatePeriodRelay(
        period: Period
    ) {
        periodRelay.accept(period)
    }

    /**
     * BehaviorRelay.value is nullable, so ALL serves as the fallback.
     */
    fun getSelectedPeriod() = periodRelay.value ?: Period.ALL

    /**
     * Each call starts another pipeline and adds its disposable to destroySubscriptions; none is
     * removed before onCleared.
     */
    fun initUserStatusWithArrowFactor() {
        val initialState = ProfilePageViewState(
            profileStore.userProfile,
            false,
            null,
            null,
            false,
            null,
            periodRelay.value
        )

        // countries stays empty until this coroutine finishes. A user mapped before then gets
        // CountryVO("", "") as the country.
        viewModelScope.launch {
            countries = loadCountries(resourceProvider)
        }

        // Partial states from both sources are reduced in arrival order. Because scan is seeded,
        // initialState is emitted first, so the screen updates once before any load completes.
        val disposable = Observable.merge(
            loadUser(),
            loadArrowFactor()
        )
            .scan(
                initialState
            ) { preState: ProfilePageViewState, change: ProfilePageViewPartialState ->
                val newState = change.reduce(preState)
                // Logs every transition as previous state, change and resulting state.
                Timber.d("ProfileState: $preState \n-- $change \n--> $newState")
                return@scan newState
            }
            .subscribeOn(dependencyResolver.ioScheduler)
            .observeOn(dependencyResolver.mainScheduler)
            .subscribe({ state: ProfilePageViewState ->
                listOfViewModelState.update {
                    // Screen text is built only for a logged-in user who has finished loading;
                    // otherwise the blank ProfileOnScreenData defaults are used.
                    val data = if (profileStore.isLoggedIn() && !state.isUserLoading) {
                        mapUserInfoToProfileOnScreenData(state.user)
                    } else {
                        ProfileOnScreenData()
                    }
                    // Every state sets isLoading to false. A missing arrowFactor shows 0 comments,
                    // 0 up votes and 0 down votes.
                    it.copy(
                        isLoading = false,
                        commentCount = state.arrowFactor?.commentCount ?: 0,
                        period = periodRelay.value ?: Period.ALL,
                        upVotes = state.arrowFactor?.votesUp ?: 0,
                        downVotes = state.arrowFactor?.votesDown ?: 0,
                        isLoggedIn = profileStore.isLoggedIn(),
                        isUserSubscribed = dependencyResolver.premiumStore.isEligible,
                        userProfile = it.userProfile.copy(
                            greeting = data.greeting,
                            displayName = data.displayName,
                            city = data.city,
                            country = data.country,
                            memberSince = data.memberSince,
                            ctaButtonTitle = data.ctaButtonTitle
                        )
                    )
                }
            }, { e ->
                Timber.d(e, "Failed to fetch user")
            })
        destroySubscriptions.add(disposable)
    }

    /**
     * The 3 s job runs in viewModelScope, which is cancelled when the ViewModel is cleared, so the
     * pending deletion is started here directly and outlives destroySubscriptions.clear().
     */
    override fun onCleared() {
        removeItemFromDb()

        super.onCleared()

        destroySubscriptions.clear()
    }

    /**
     * A null user maps to the blank defaults. Otherwise, missing fields become empty strings, the
     * country is matched by code against the loaded list, and memberSince is parsed then
     * re-formatted, becoming empty if formatting yields null.
     */
    private fun mapUserInfoToProfileOnScreenData(user: UserProfile?): ProfileOnScreenData {
        return when (user) {
            null -> ProfileOnScreenData()

            else ->
                ProfileOnScreenData(
                    greeting = "Welcome back",
                    displayName = user.displayName ?: "",
                    country = countries.find { it.code == (user.country ?: "") }
                        ?: CountryVO("", ""),
                    city = user.city ?: "",
                    memberSince = run {
                        DateManager.formatDate(
                            date = DateManager.parseDate(user.memberSince)
                        ).orEmpty()
                    },
                    ctaButtonTitle = "Edit profile"
                )
        }
    }

    /**
     * Emits the current period again on every profileStore emission. Both switchMaps drop the
     * inner stream for an older period or profile, so an in-flight request whose result is no
     * longer wanted is disposed.
     */
    private fun loadArrowFactor(): Observable<ProfilePageViewPartialState> {
        return periodRelay
            .switchMap { period ->
                profileStore.asObservable()
                    .map { period }
            }
            .observeOn(dependencyResolver.ioScheduler)
            .switchMap { period ->
                when (val userId = profileStore.userId) {
                    // Without a user id, no request is made and only an error state is emitted.
                    null ->
                        Observable.just(
                            ProfilePageViewPartialState.arrowFactorError(
                                Throwable("User not logged in")
                            )
                        )
                    else ->
                        Observable.just(ProfilePageViewPartialState.arrowFactorLoading())
                            .concatWith(
                                dependencyResolver.apiManager
                                    .commentsApi
                                    .getUserArrowFactor(
                                        userId = userId,
                                        period = period.queryString
                                    )
                                    .doOnError { SystemClock.sleep(500L) }
                                    .retry(3)
                                    .map { it.payload }
                                    .map {
                                        // Reached only once getUserArrowFactor succeeds within
                                        // four attempts (the first try plus retry(3)); each
                                        // failure first sleeps 500 ms on the io thread. If every
                                        // attempt fails, onErrorReturn emits arrowFactorError
                                        // instead of ending the merged stream.
                                        ProfilePageViewPartialState
                                            .arrowFactorLoaded(period, it)
                                    }
                                    .onErrorReturn { error ->
                                        ProfilePageViewPartialState.arrowFactorError(
                                            error
                                        )
                                    }
                            )
                }
            }
    }

    /**
     * Each profileStore emission becomes userLoaded. An error becomes a single userError, after
     * which this source completes.
     */
    private fun loadUser(): Observable<ProfilePageViewPartialState> {
        return dependencyResolver.profileStore
            .asObservable()
            .subscribeOn(dependencyResolver.ioScheduler)
            .map { ProfilePageViewPartialState.userLoaded(it) }
            .onErrorReturn { ProfilePageViewPartialState.userError(it) }
    }

    fun userId() = profileStore.userId

    /**
     * Sets isLoading before logging out so the screen shows loading in the meantime.
     */
    fun logOut() {
        startLoading()
        dependencyResolver.settingStore.logout()
    }

    /**
     * Only the two product ids below send an event, and each fires with a different target
     * (application or activity). ReceiptSyncActivity is opened for any product.
     */
    fun trackAccountLinkTap(activity: AppCompatActivity, product: String) {
        when (product) {
            "mail_essential" -> {
                TrackEvent
                    .create("accountLinkClick")
                    .local("product_type", "mail essential")
                    .local("flow_variant", "profile")
                    .build()
                    .fire(dependencyResolver.application)
            }

            "mail_plus_content" -> {
                TrackEvent
                    .create("accountLinkClick")
                    .local("product_type", "mail plus")
                    .local("flow_variant", "profile")
                    .build()
                    .fire(activity)
            }
        }

        activity.startActivity(
            ReceiptSyncActivity.createIntent(
                context = activity,
                productId = product,
                showSuccess = true,
                showAccountSettings = false,
                flowVariant = "profile"
            )
        )
    }

    /**
     * If the undo window is still open, the pending item is deleted now instead of after the
     * timer. The undo snapshot is cleared in every case.
     */
    fun onSavedStoriesDispose() {
        if (job?.isActive == true) {
            cancelDeleteJob()
            removeItemFromDb()
        }
        clearUndoPopUp()
    }

    /**
     * True while the in-app purchase store reports an active grace period.
     */
    fun hasPaymentFailed(): Boolean {
        return dependencyResolver.iapStore.getIsGracePeriodActive()
    }

    /**
     * Both flags true gives "mail plus, mail essential", subscribed only gives "mail plus", and
     * anything else, including neither, gives "mail essential". The store page opens before the
     * event fires.
     */
    fun onPaymentFailedReviewTap(activity: Activity) {
        val productType = when {
            isUserSubscribed() && isMailEssentialActive() ->
                "mail plus, mail essential"
            isUserSubscribed() -> "mail plus"
            else -> "mail essential"
        }
        openPlayStoreSubscription(activity)
        TrackEvent
            .create("paymentFailurePromptClick")
            .local("product_type", productType)
            .local("click_location", "profile")
            .build()
            .fire(activity)
    }

    /**
     * Setting job to null makes the isActive check in onSavedStoriesDispose false afterwards.
     */
    private fun cancelDeleteJob() {
        job?.cancel()
        job = null
    }

    /**
     * An empty snapshot is the state that hides the undo prompt.
     */
    private fun clearUndoPopUp() {
        listOfViewModelState.update { viewState ->
            viewState.copy(undoArticles = listOf())
        }
    }

    /**
     * Always opens the subscription page for the "mail_plus_content" id, whichever product
     * triggered the prompt.
     */
    private fun openPlayStoreSubscription(activity: Activity) {
        ScreenRouterImpl.newInstance(activity).openGooglePlaySubscriptionBySku("mail_plus_content")
    }
}
