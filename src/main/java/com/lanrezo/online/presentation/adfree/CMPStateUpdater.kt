package com.lanrezo.online.presentation.adfree

import com.lanrezo.cmplib.CMPUserStatus
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolver
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class CMPStateUpdater(val dependencyResolver: DependencyResolver,update:(CMPUserStatus)->Unit) {

    private val disposable = CompositeDisposable()

    init {
        val profileStore = dependencyResolver.profileStore
        val premiumStore = dependencyResolver.premiumStore
        val isSubscriptionAvailable = dependencyResolver.resources.getBoolean(R.bool.isSubscriptionAvailable)
        // Emits only after both sources have emitted, then on each change. Ad-free is forced true
        // whenever the isSubscriptionAvailable resource is false.
        disposable.add(Observable.combineLatest(
                profileStore.asObservable().map{ profileStore.isLoggedIn },
                premiumStore.adFreeObservable)
        { r1: Boolean, r2: Boolean ->
            CMPUserStatus(r1, r2 || !isSubscriptionAvailable)
        }.subscribe{
            update(it)
        })
    }

}
