/*
 * Exposes the favourite channels and the dark-mode flag for the tab bar. The favourites start from
 * the stored channel data. They are replaced on the main scheduler whenever the settings store's
 * channel list emits, keeping only the favourites and resolving each one to its settings. The
 * subscription lives until onCleared.
 */
package com.lanrezo.online.presentation.home.viewmodels

import androidx.lifecycle.ViewModel
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class TabBarViewModel : ViewModel() {
    private val dependencyResolver = DependencyResolverImpl.getInstance()
    private val disposable = CompositeDisposable()

    private val defaultFavouriteChannels = dependencyResolver.settingStore.channelData.favoriteChannels
    private val _favouritesList = MutableStateFlow(defaultFavouriteChannels)
    val favouritesList: StateFlow<List<ChannelSettings>>
        get() = _favouritesList

    val isDarkMode: StateFlow<Boolean>

    init {
        isDarkMode = dependencyResolver.themeRepository.isDarkMode()
        disposable.add(
            dependencyResolver.settingStore.channelListSubject
                .observeOn(dependencyResolver.mainScheduler)
                .subscribeOn(dependencyResolver.ioScheduler)
                .subscribe { list ->
                    _favouritesList.value = list.filter { it.isFavourite }.map { dependencyResolver.settingStore.getChannelSettings(it.channelCode) }
                }
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }
}
