/*
 * Models subscription tiers, each with a fixed numeric id, and maps ids back to their tier
 * objects.
 */
package com.lanrezo.online.domain.iap

import timber.log.Timber

sealed class SubscriptionState {
    abstract val id: Int

    object AdSupported: SubscriptionState() {
        override val id = -1
    }
    object NotSet: SubscriptionState() {
        override val id = 0
    }
    object LimitedAccess: SubscriptionState() {
        override val id = 1
    }
    object Subscribed: SubscriptionState() {
        override val id = 2
    }
    object Premium: SubscriptionState() {
        override val id = 3
    }

    companion object {
        fun getSubscriptionState(id: Int): SubscriptionState {

            // Each branch compares against an object's own id, so changing an id here keeps the
            // lookup consistent.
            return when (id) {
                AdSupported.id -> AdSupported
                NotSet.id -> NotSet
                LimitedAccess.id -> LimitedAccess
                Subscribed.id -> Subscribed
                Premium.id -> Premium
                else -> {
                    // Unknown ids, such as 7, log a warning and fall back to AdSupported rather
                    // than NotSet, so the lookup never fails.
                    Timber.w("getSubscriptionState() -> Subscription State id not found")
                    AdSupported
                }
            }
        }
    }
}
