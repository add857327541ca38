/*
 * Models a subscriber's lifecycle as six singleton states, each mapping one of three Partial
 * events to its next state through reduce. Callers keep the current status and replace it with the
 * result of reduce for every event they observe. getCustomerStatus restores a state from its
 * stored value string, and subscribed tells whether that state counts as paying or trialling.
 * Churned leads on to WinBackUser, which can churn again.
 */
package com.lanrezo.online.domain.iap

import kotlin.jvm.JvmStatic

/**
 * Customer Status - changes as the customer's subscription status changes.
 *
 * Valid state flows:
 * NotSet -> ActiveTrial -> CancelledTrial -> Subscriber -> Churned
 * NotSet -> ActiveTrial -> Subscriber -> Churned
 * NotSet -> ActiveTrial -> Subscriber
 *
 */
sealed class CustomerStatus(val value: String, val subscribed: Boolean) {

    /**
     * Pure transition: it returns the next state and leaves the receiver unchanged, so repeated
     * events settle into a fixed point.
     */
    abstract fun reduce(partial: Partial): CustomerStatus

    object NotSet : CustomerStatus(value = "", subscribed = false) {
        /**
         * Before any subscription, expiry or cancellation has nothing to act on and leaves the
         * status as NotSet.
         */
        override fun reduce(partial: Partial) = when (partial) {
            Partial.OnSubscribe -> ActiveTrial
            Partial.TrialExpired -> NotSet
            Partial.OnCancelled -> NotSet
        }
    }

    object ActiveTrial : CustomerStatus(value = "Trialer", subscribed = true) {
        override fun reduce(partial: Partial) = when (partial) {
            Partial.OnSubscribe -> ActiveTrial
            // Reaching the end of the trial without cancelling turns a trialler into a paying
            // Subscriber.
            Partial.TrialExpired -> Subscriber
            Partial.OnCancelled -> CancelledTrial
        }
    }

    object CancelledTrial : CustomerStatus(value = "Cancelled Trialer", subscribed = false) {
        override fun reduce(partial: Partial) = when (partial) {
            Partial.OnSubscribe -> Subscriber
            Partial.TrialExpired -> CancelledTrial
            Partial.OnCancelled -> CancelledTrial
        }
    }

    object Subscriber : CustomerStatus(value = "Subscriber", subscribed = true) {
        override fun reduce(partial: Partial) = when (partial) {
            Partial.OnSubscribe -> Subscriber
            Partial.TrialExpired -> Subscriber
            Partial.OnCancelled -> Churned
        }
    }

    object Churned : CustomerStatus(value = "Churned user", subscribed = false) {
        override fun reduce(partial: Partial) = when (partial) {
            // A churned user who subscribes again, or whose trial expires, becomes a WinBackUser
            // rather than a plain Subscriber.
            Partial.OnSubscribe -> WinBackUser
            Partial.TrialExpired -> WinBackUser
            Partial.OnCancelled -> Churned
        }
    }

    object WinBackUser : CustomerStatus(value = "Win-back Subscriber", subscribed = true) {
        override fun reduce(partial: Partial) = when (partial) {
            Partial.OnSubscribe -> WinBackUser
            Partial.TrialExpired -> WinBackUser
            Partial.OnCancelled -> Churned
        }
    }

    sealed class Partial {
        object OnSubscribe : Partial()
        object TrialExpired : Partial()
        object OnCancelled : Partial()

        /**
         * javaClass.simpleName gives the object's name, so OnSubscribe prints as
         * CustomerStatus.Partial(OnSubscribe).
         */
        override fun toString() = "CustomerStatus.Partial(${javaClass.simpleName})"
    }

    override fun toString(): String {
        return "CustomerStatus($value)"
    }
    
    companion object {
        @JvmStatic
        fun getCustomerStatus(value: String?) = when (value) {
            ActiveTrial.value -> ActiveTrial
            CancelledTrial.value -> CancelledTrial
            Subscriber.value -> Subscriber
            Churned.value -> Churned
            WinBackUser.value -> WinBackUser
            else -> NotSet
        }
    }
}
