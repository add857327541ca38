/*
 * Models the rewarded-ad flow as a state machine in which each singleton state maps an event to
 * the next state. Events a state does not match fall through to the base apply, which logs a
 * warning and keeps the current state, except that OnError always leads to Failed. Dismissed,
 * Failed and DismissedEarned add no transitions of their own, so they are end states.
 */
package com.lanrezo.online.presentation.ads.rewarded

import com.lanrezo.online.presentation.ads.rewarded.LimitAdsEvent.*
import timber.log.Timber

sealed class LimitAdsState {
    /**
     * Gives plain names such as Ready or Earned, which the view model writes to its logs and
     * tracking.
     */
    open override fun toString(): String = this::class.java.simpleName

    open fun apply(event: LimitAdsEvent): LimitAdsState {
        Timber.w("LimitAdsEvent $event not handled for state $this")
        return when (event) {
            OnError -> Failed
            else -> this
        }
    }

    object Idle : LimitAdsState() {
        override fun apply(event: LimitAdsEvent) = when (event) {
            OnPrepare -> Loading
            else -> super.apply(event)
        }
    }

    object Loading : LimitAdsState() {
        override fun apply(event: LimitAdsEvent) = when (event) {
            OnLoaded -> Ready
            // Lets the user press before the ad has loaded: LoadingStarted then goes straight to
            // Started on OnLoaded, which makes the view model show the ad.
            OnStart -> LoadingStarted
            OnFailed -> Failed
            else -> super.apply(event)
        }
    }

    object LoadingStarted : LimitAdsState() {
        override fun apply(event: LimitAdsEvent) = when (event) {
            OnLoaded -> Started
            OnFailed -> Failed
            else -> super.apply(event)
        }
    }

    object Ready : LimitAdsState() {
        override fun apply(event: LimitAdsEvent) = when (event) {
            OnStart -> Started
            else -> super.apply(event)
        }
    }

    object Dismissed : LimitAdsState()

    object Failed : LimitAdsState()

    /**
     * OnEarned can arrive here directly or after OnShown; both paths reach Earned.
     */
    object Started : LimitAdsState() {
        override fun apply(event: LimitAdsEvent) = when (event) {
            OnEarned -> Earned
            OnShown -> LimitAdsState.Showing
            OnShowFailed -> Failed
            else -> super.apply(event)
        }
    }

    object Earned : LimitAdsState() {
        override fun apply(event: LimitAdsEvent) = when (event) {
            OnDismissed -> LimitAdsState.DismissedEarned
            else -> super.apply(event)
        }
    }

    object DismissedEarned : LimitAdsState()

    /**
     * Dismissing without OnEarned ends in plain Dismissed, which grants no reward.
     */
    object Showing : LimitAdsState() {
        override fun apply(event: LimitAdsEvent) = when (event) {
            OnEarned -> LimitAdsState.Earned
            OnDismissed -> LimitAdsState.Dismissed
            else -> super.apply(event)
        }
    }
}
