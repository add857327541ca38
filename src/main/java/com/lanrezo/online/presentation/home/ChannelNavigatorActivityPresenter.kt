/*
 * Presenter for the channel navigator screen that passes settings changes and favorite syncs on to
 * an attached view. Construction subscribes to the settings store and reconfigures navigation on
 * layout changes. attachView sets up the view and starts the version check and recirculation
 * refresh. detachView ends both the view link and the subscription.
 */
package com.lanrezo.online.presentation.home

import com.lanrezo.online.constants.Profile
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.rules.RuleManager
import com.lanrezo.online.domain.settings.ChannelData
import com.lanrezo.online.domain.settings.SettingsStore
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.services.DeepFetchJobService
import com.lanrezo.online.presentation.base.presenter.Presenter
import com.lanrezo.online.presentation.interfaces.IView
import com.lanrezo.online.presentation.interfaces.ResourceProvider
import com.lanrezo.online.presentation.interfaces.ScreenRouter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class ChannelNavigatorActivityPresenter private constructor(private val dependencyResolver: DependencyResolver, private val screenRouter: ScreenRouter, private val resources: ResourceProvider) :
    Presenter<ChannelNavigatorActivityPresenter.ViewContract>() {
    private val channelData: ChannelData
    /**
     * Null before attachView and after detachView; every use goes through a safe call, so events
     * with no view attached are dropped.
     */
    private var view: ViewContract? = null
    private val loggedInStateDisposable: Disposable
    private val settingsStore: SettingsStore
    /**
     * When true, the next onResume runs a sync and then clears the flag.
     */
    private var updateFavorites = false

    // Re-configures the navigation whenever the layout setting changes
    private fun subscribeToLoggedInState(): Disposable {
        // Listens on an IO thread and delivers on the main thread because setupNavigation touches
        // the view; an error is only logged, and it ends the stream.
        return settingsStore.settingsStoreObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pair ->
                if (pair.first == "com.lanrezo.online.accounts.key.LAYOUT") {
                    setupNavigation()
                }
            },
                { Timber.e(it, "SettingsStoreObservable.onError()") })
    }

    fun getChannelSettings(channelCode: String?): ChannelSettings? {
        return dependencyResolver.globalSettings.getChannelSettings(channelCode)
    }

    /**
     * The view must be stored first because setupNavigation reaches it through the nullable field.
     */
    override fun attachView(viewContract: ViewContract) {
        view = viewContract
        setupNavigation()
        ConfigurationInteractor.checkAppVersion(settingsStore, dependencyResolver.globalSettings, dependencyResolver.application, resources)
        dependencyResolver.recirculationRepository.refresh()
    }

    fun syncFavorites() {
        if (!dependencyResolver.connectivity.isConnected()) {
            return
        }
        // When offline the method returns early with no feedback. Otherwise, if any favorite can
        // be updated, a sync is scheduled and the up-to-date message is skipped; if none can, the
        // message is shown.
        val updatableChannels = RuleManager.getUpdatableChannels(channelData.favorites, settingsStore.channelSortType)
        if (!updatableChannels.isEmpty()) {
            DeepFetchJobService.scheduleSync(true)
            return
        }
        view?.showChannelsUpToDate()
    }

    override fun detachView() {
        view = null
        // The subscription is made only once, in init, so a later attachView on this instance
        // won't bring back layout updates.
        loggedInStateDisposable.dispose()
    }

    fun onResume() {
        if (updateFavorites) {
            syncFavorites()
            updateFavorites = false
        }
    }

    private fun setupNavigation() {
        view?.configNavigation()
    }

    fun shouldShowSubscribe(channel: String): Boolean {
        return dependencyResolver.shouldShowSubscribe(channel)
    }

    interface ViewContract : IView {
        fun configNavigation()
        fun setChannelLayoutSetting(channelLayout: Profile.DisplayOptions.ChannelLayout?)
        fun showChannelsUpToDate()
    }

    companion object {
        const val KEY_CHANNEL: String = "com.lanrezo.online.accounts.extra.KEY_CHANNEL"
        fun newInstance(dependencyResolver: DependencyResolver, screenRouter: ScreenRouter, resourceProvider: ResourceProvider): ChannelNavigatorActivityPresenter {
            return ChannelNavigatorActivityPresenter(dependencyResolver, screenRouter, resourceProvider)
        }
    }

    /**
     * Runs after the earlier property initializers, so view is already null when the subscription
     * starts. settingsStore must be assigned before channelData and the subscription read it.
     */
    init {
        settingsStore = dependencyResolver.settingStore
        channelData = settingsStore.channelData
        loggedInStateDisposable = subscribeToLoggedInState()
    }
}
