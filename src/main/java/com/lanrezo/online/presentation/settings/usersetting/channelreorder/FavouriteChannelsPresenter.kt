/*
 * Shows the stored channel list in a reorder view and saves each new order the view reports back.
 * Channel rows come from the settings store's channel list stream, pass through GetChannels on the
 * io scheduler, and reach the view on the main thread; the raw list is cached for later
 * comparison. Reordered rows go through a relay that the attachView subscription saves on the io
 * scheduler. attachView must run before saveChanges, since a PublishRelay drops values sent while
 * nothing subscribes.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.SettingsStore
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.services.DeepFetchJobService
import com.lanrezo.online.presentation.base.presenter.Presenter
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelUserData
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.observables.GetChannels
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class FavouriteChannelsPresenter(dependencyResolver: DependencyResolver) : Presenter<FavouriteChannelsContract.FavouriteChannelsView>() {
    private var view: FavouriteChannelsContract.FavouriteChannelsView? = null
    private val settingStore: SettingsStore = dependencyResolver.settingStore
    /**
     * Last list read from the store; isChannelOrderChanged compares saved rows against it by
     * position.
     */
    private var allChannelCodes: List<ChannelSettings> = emptyList()
    private val saveSubject: PublishRelay<ArrayList<ChannelUserData>> = PublishRelay.create()

    private var getChannelsDisposable: Disposable = Disposables.empty()
    private var saveDisposable: Disposable = Disposables.empty()

    /**
     * Stored flag captured in attachView, so the flag is written only when it was not already set
     * at attach time.
     */
    private var favOrderChanged = false
    /**
     * Set after any save while attached; detachView then reports the edit through the view.
     */
    private var favOrderEdited = false

    fun updateItems() {
        getChannelsDisposable.dispose()
        // Any earlier subscription is disposed first, so repeated calls leave one stream feeding
        // the view.
        getChannelsDisposable = settingStore.channelListSubject
                .map { settingStore.channelData.allChannels }
                .doOnNext { channels: List<ChannelSettings> -> allChannelCodes = channels }
                .flatMap { c -> GetChannels.toObservable(c).toObservable() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { channels -> view?.setChannels(channels) },
                        { e: Throwable? -> Timber.e(e) }
                )
    }

    fun saveChanges(items: List<MenuRow>) {
        saveSubject.accept(getChannelOrderChanges(items))
    }

    /**
     * Only ChannelPOJO rows are kept and numbered, so section titles take no position: rows
     * [title, A, B, title, C] give A 0, B 1, C 2.
     */
    private fun getChannelOrderChanges(list: List<MenuRow>): ArrayList<ChannelUserData> {
        val userDataList = ArrayList<ChannelUserData>()
        var index = 0
        for (m in list) {
            if (m is ChannelPOJO) {
                val model = m
                val data = ChannelUserData()
                data.channelName = model.shortName
                data.channelTitle = model.title
                data.channelPosition = index++
                data.state = model.state
                data.locale = DependencyResolverImpl.getInstance().deviceCountry.code
                userDataList.add(data)
            }
        }
        return userDataList
    }

    override fun attachView(view: FavouriteChannelsContract.FavouriteChannelsView) {
        this.view = view
        // The first save disposes the channel stream, so store updates after a save no longer
        // reach the view.
        saveDisposable = saveSubject.doOnNext { getChannelsDisposable.dispose() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .subscribe(
                        { list ->
                            Timber.d("New order received: subscription and saving")
                            settingStore.saveCustomChannelOrder(list)
                            // The changed flag is written only when a name or state differs from
                            // the cached list.
                            if (isChannelOrderChanged(list) && !favOrderChanged) {
                                settingStore.saveFavouriteChannelOrderChanged(true)
                            }
                            favOrderEdited = true
                        },
                        { e: Throwable? ->
                            Timber.e(
                                    e,
                                    "ChannelChangesObservable.onError "
                            )
                        }
                )
        favOrderChanged = settingStore.isFavouriteChannelOrderChanged
        updateItems()
    }

    override fun detachView() {
        saveDisposable.dispose()
        getChannelsDisposable.dispose()

        // Tracking goes through the view, so it must happen before the view is cleared; a sync is
        // scheduled on every detach, saved or not.
        if (favOrderEdited) {
            view?.trackEditFavourites()
        }

        DeepFetchJobService.scheduleSync(true)
        view = null
    }

    /**
     * Returns true at the first index whose channel code or state differs, e.g. swapping the first
     * two channels differs at index 0.
     */
    private fun isChannelOrderChanged(currentChannelOrder: ArrayList<ChannelUserData>): Boolean {
        for (i in currentChannelOrder.indices) {
            val current = currentChannelOrder[i]
            val original = allChannelCodes[i]
            if (current.channelName != original.channelCode || current.state != original.state) {
                return true
            }
        }
        return false
    }

}
