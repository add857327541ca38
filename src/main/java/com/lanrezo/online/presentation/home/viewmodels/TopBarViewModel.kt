/*
 * Exposes the premium entitlement flag and the dark-mode flag for the top bar. The entitlement
 * flag is false until the premium store's observable emits, then follows each emission on the main
 * scheduler. The subscription is dropped in onCleared.
 */
package com.lanrezo.online.presentation.home.viewmodels

import androidx.lifecycle.ViewModel
import com.lanrezo.online.dependency.DependencyResolverImpl
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TopBarViewModel : ViewModel() {
    private val dependencyResolver = DependencyResolverImpl.getInstance()
    private val disposable = CompositeDisposable()

    private val _isSubscribedToMailPlus = MutableStateFlow(false)
    val isSubscribedToMailPlus: StateFlow<Boolean> = _isSubscribedToMailPlus.asStateFlow()

    val isDarkMode: StateFlow<Boolean>

    init {
        isDarkMode = dependencyResolver.themeRepository.isDarkMode()
        disposable.add(dependencyResolver.premiumStore.entitlementObservable()
            .observeOn(dependencyResolver.mainScheduler)
            .subscribeOn(dependencyResolver.ioScheduler)
            .subscribe { _isSubscribedToMailPlus.value = it}
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }
}
