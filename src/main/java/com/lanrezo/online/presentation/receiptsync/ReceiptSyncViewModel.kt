/*
 * Drives a receipt-sync screen through one exposed LiveData of ReceiptSyncState. startSync checks
 * the login state first. A logged-out user gets a signIn step with no request made. A logged-in
 * user gets a sync step, and the premium store's receipt sync is then subscribed. Its result, an
 * HTTP status or 1 when there is no response, becomes either a finished success state or an error
 * state. Subscriptions are held in a CompositeDisposable, which is cleared in onCleared.
 */
package com.lanrezo.online.presentation.receiptsync

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.premium.PremiumConfigStore
import com.lanrezo.online.domain.premium.PremiumStore
import com.lanrezo.online.domain.profile.ProfileStore
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Response

class ReceiptSyncViewModel(
    val dependencyResolver: DependencyResolver = DependencyResolverImpl.instance
) : ViewModel() {
    private val profileStore: ProfileStore = dependencyResolver.profileStore
    private val premiumStore: PremiumStore = dependencyResolver.premiumStore
    private val premiumConfigStore: PremiumConfigStore = dependencyResolver.premiumConfigStore

    private val disposables = CompositeDisposable()

    private val mutableState = MutableLiveData(ReceiptSyncState())
    val state: LiveData<ReceiptSyncState> = mutableState


    /**
     * Uses the value setter, so it must be called on the main thread; the sync step is set before
     * the request starts, so observers see it first.
     */
    fun startSync(product: String) {
        if (profileStore.isLoggedIn()) {
            mutableState.value = ReceiptSyncState(
                progress = true,
                step = ReceiptSyncStep.sync
            )
            syncReceipt(product)
        } else {
            // No request is made here; the state stays at progress true with the signIn step until
            // startSync is called again.
            mutableState.value = ReceiptSyncState(
                progress = true,
                step = ReceiptSyncStep.signIn
            )
        }
    }

    private fun syncReceipt(product: String) {
        // Results are observed on mainScheduler, and the subscription is added to disposables so
        // that onCleared can stop it.
        disposables.add(premiumStore
            .syncIAPReceipt(product)
            .observeOn(dependencyResolver.mainScheduler)
            .subscribe { response ->
                // A missing response is reported as error code 1
                val code = when (response) {
                    is None -> 1
                    is Some -> response.value.code()
                }

                // Only 200 counts as success; any other status, such as 404, or 1 for None, is
                // stored as errorCode.
                if (code == 200) {
                    // This is null when premiumConfigStore has no latest config.
                    val successConfig = premiumConfigStore.latest?.asrSuccess
                    mutableState.postValue(
                        ReceiptSyncState(
                            successConfig = successConfig,
                            progress = false,
                            errorCode = null,
                            finished = true
                        )
                    )
                } else {
                    // Fields not passed here, including step, take ReceiptSyncState's defaults.
                    mutableState.postValue(ReceiptSyncState(progress = false, errorCode = code))
                }
            })
    }

    override fun onCleared() {
        // Clearing before the parent's cleanup stops a pending sync from posting state after the
        // view model is gone.
        disposables.clear()
        super.onCleared()
    }
}
