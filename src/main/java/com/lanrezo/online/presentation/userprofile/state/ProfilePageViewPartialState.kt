/*
 * Turns each load event of the profile page into a step that the caller folds over the current
 * ProfilePageViewState; each reduce returns a copy with only its own fields changed. User loads
 * and arrow-factor loads share the single error field, so any loading or loaded step of either
 * kind clears an error left by the other. Steps are applied in the order they arrive, and a later
 * step overrides what an earlier one set.
 */
package com.lanrezo.online.presentation.userprofile.state

import com.lanrezo.online.presentation.userprofile.pojo.Period
import com.lanrezo.online.repository.api.pojo.profile.ArrowFactor
import com.lanrezo.online.repository.api.pojo.profile.UserProfile

/**
 * One step of the profile page state: each builds the next state from the previous one by copy.
 */
sealed class ProfilePageViewPartialState {

    companion object {
        @JvmStatic
        fun userLoading(): ProfilePageViewPartialState = UserLoading()

        @JvmStatic
        fun userLoaded(data: UserProfile): ProfilePageViewPartialState = UserLoaded(data)

        @JvmStatic
        fun userError(e: Throwable): ProfilePageViewPartialState = UserError(e)

        @JvmStatic
        fun arrowFactorLoading(): ProfilePageViewPartialState = ArrowFactorLoading()

        @JvmStatic
        fun arrowFactorLoaded(period: Period, arrowFactor: ArrowFactor): ProfilePageViewPartialState =
            ArrowFactorLoaded(period, arrowFactor)

        @JvmStatic
        fun arrowFactorError(e: Throwable): ProfilePageViewPartialState = ArrowFactorError(e)

        @JvmStatic
        fun period(period: Period): ProfilePageViewPartialState = PeriodChange(period)
    }

    /**
     * Must not change previousState; copy leaves every field it does not name as it was.
     */
    abstract fun reduce(previousState: ProfilePageViewState): ProfilePageViewState

    /**
     * Keeps the user shown while it reloads.
     */
    class UserLoading : ProfilePageViewPartialState() {
        override fun reduce(previousState: ProfilePageViewState): ProfilePageViewState =
            previousState.copy(error = null)
    }

    data class UserLoaded(val data: UserProfile) : ProfilePageViewPartialState() {
        override fun reduce(previousState: ProfilePageViewState): ProfilePageViewState =
            previousState.copy(user = data.copy(), error = null)
    }

    data class UserError(val error: Throwable) : ProfilePageViewPartialState() {
        /**
         * Only error changes, so a user or figures already shown stay on screen beside the error.
         */
        override fun reduce(previousState: ProfilePageViewState): ProfilePageViewState =
            previousState.copy(error = error)
    }

    data class PeriodChange(val period: Period) : ProfilePageViewPartialState() {
        /**
         * Only the period changes; arrowFactor keeps the previous period's figures until an
         * ArrowFactorLoading step clears them.
         */
        override fun reduce(previousState: ProfilePageViewState): ProfilePageViewState =
            previousState.copy(period = period)
    }

    /**
     * Clears the previous figures, so another period's votes are not shown while loading.
     */
    class ArrowFactorLoading : ProfilePageViewPartialState() {
        /**
         * Setting error to null here also drops a user error, since both loads share one error
         * field.
         */
        override fun reduce(previousState: ProfilePageViewState): ProfilePageViewState =
            previousState.copy(isArrowFactorLoading = true, arrowFactor = null, error = null)
    }

    data class ArrowFactorLoaded(val period: Period, val data: ArrowFactor) : ProfilePageViewPartialState() {
        /**
         * Sets the period from the load, so if a PeriodChange for another period was reduced after
         * this load began, the period shown goes back to the one these figures belong to.
         */
        override fun reduce(previousState: ProfilePageViewState): ProfilePageViewState =
            previousState.copy(isArrowFactorLoading = false, arrowFactor = data, error = null, period = period)
    }

    data class ArrowFactorError(val error: Throwable) : ProfilePageViewPartialState() {
        /**
         * Ends the loading flag and leaves no figures, so an error never sits beside another
         * period's votes.
         */
        override fun reduce(previousState: ProfilePageViewState): ProfilePageViewState =
            previousState.copy(isArrowFactorLoading = false, arrowFactor = null, error = error)
    }
}
