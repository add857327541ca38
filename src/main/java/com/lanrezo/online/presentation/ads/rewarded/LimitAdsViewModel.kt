/*
 * Runs the limit-ads state machine. onEvent applies each event, from the view or the reward-ad
 * delegate, to the latest state. It then runs the side effect tied to the new state, posts that
 * state to observers and fires a tracking event. The companion check decides from app-wide
 * settings whether the offer is available at all.
 */
package com.lanrezo.online.presentation.ads.rewarded

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.iap.SubscriptionState
import timber.log.Timber

class LimitAdsViewModel(
  private val dependencyResolver: DependencyResolver,
  private val rewardAdsDelegate: RewardAdsDelegate
) : AndroidViewModel(dependencyResolver.application) {

  val state: MutableLiveData<LimitAdsState> = MutableLiveData(LimitAdsState.Idle)

  private var latestState: LimitAdsState = LimitAdsState.Idle

  init {
    // Events the delegate reports go through the same onEvent path as the view's button events.
    rewardAdsDelegate.setListener {
      onEvent(it)
    }
  }

  fun onEvent(event: LimitAdsEvent) {
    val currentState = latestState
    val newState = currentState.apply(event)
    latestState = newState
    Timber.d("LimitAds state change: $currentState --($event)--> $newState")

    // The switch looks at the resulting state, not at whether it changed, so an unhandled event
    // that leaves Loading in place calls requestAd again.
    when (newState) {
      LimitAdsState.Loading -> rewardAdsDelegate.requestAd()
      LimitAdsState.Started -> rewardAdsDelegate.showAd()
      // The flag is set on Earned, before dismissal, so isLimitAdsAvailable returns false from
      // then on.
      LimitAdsState.Earned -> dependencyResolver.limitAdsActive = true
      else -> {}
    }

    // postValue applies on the main thread later. Until then state.value still holds the old state,
    // so onEvent reads latestState instead.
    state.postValue(newState)
    // Fires on every event, including one that leaves the state unchanged.
    TrackEvent.create("trackLimitAds")
      .local("limit_ads", newState.toString())
      .build()
      .fire(getApplication<Application>())
  }

  companion object {

    @JvmStatic
    fun isLimitAdsAvailable(): Boolean {
      val dependencyResolver = DependencyResolverImpl.getInstance()
      // All three must hold: the flag is not yet set, the limitAdsMenu feature is on, and the user
      // is not subscribed.
      return !dependencyResolver.limitAdsActive &&
          dependencyResolver.globalSettings.checkFeatureStatus("limitAdsMenu") &&
          dependencyResolver.iapStore.subscriptionState != SubscriptionState.Subscribed
    }
  }
}
