/*
 * Models each step of loading the profile page as a partial state. Its reduce turns the previous
 * ProfilePageViewState into the next one by copying it with a few fields changed. User data and
 * arrow factor data have separate loading, data and error fields, so either one can fail or reload
 * without touching the other. A period change alters only the period. The companion factories
 * return each step typed as the base class. Because reduce only reads its argument, steps can be
 * applied one after another, with each output becoming the next input.
 */
package com.lanrezo.online.presentation.profile.state

import com.lanrezo.online.domain.comments.interactors.Period
import com.lanrezo.online.repository.api.pojo.profile.ArrowFactor
import com.lanrezo.online.repository.api.pojo.profile.UserProfile

sealed class ProfilePageViewPartialState {

    /**
     * Keeps any user that is already shown while a reload runs, and clears only the previous
     * error.
     */
    class UserLoading : ProfilePageViewPartialState() {
        override fun reduce(previousState: ProfilePageViewState): ProfilePageViewState =
            previousState.copy(
                isUserLoading = true,
                userError = null
            )
    }

    data class UserLoaded(val data: UserProfile) : ProfilePageViewPartialState() {
        override fun reduce(previousState: ProfilePageViewState): ProfilePageViewState {
            return previousState.copy(
                user = data.copy(),
                isUserLoading = false,
                userError = null
            )
        }
    }

    data class UserError(val error: Throwable) : ProfilePageViewPartialState() {
        override fun reduce(previousState: ProfilePageViewState): ProfilePageViewState =
            previousState.copy(
                isUserLoading = false,
                userError = error
            )
    }

    /**
     * Only the period changes here; the loading flags, data and errors keep their values.
     */
    data class PeriodChange(val period: Period) : ProfilePageViewPartialState() {
        override fun reduce(previousState: ProfilePageViewState) =
            previousState.copy(period = period)
    }

    /**
     * Unlike UserLoading, this drops the previous arrow factor, so no stale value stays visible
     * while loading.
     */
    class ArrowFactorLoading : ProfilePageViewPartialState() {
        override fun reduce(previousState: ProfilePageViewState): ProfilePageViewState =
            previousState.copy(
                isArrowFactorLoading = true,
                arrowFactor = null,
                arrowFactorError = null
            )
    }

    /**
     * This also overwrites period. For example, after PeriodChange(B) and then
     * ArrowFactorLoaded(A, data), the state holds period A, which matches the factor it shows.
     */
    data class ArrowFactorLoaded(val period: Period, val data: ArrowFactor) :
        ProfilePageViewPartialState() {
        override fun reduce(previousState: ProfilePageViewState): ProfilePageViewState =
            previousState.copy(
                isArrowFactorLoading = false,
                arrowFactor = data,
                arrowFactorError = null,
                period = period
            )
    }

    /**
     * Clears the factor as well as stopping loading, so this error state holds no old factor data.
     */
    data class ArrowFactorError(val error: Throwable) : ProfilePageViewPartialState() {
        override fun reduce(previousState: ProfilePageViewState): ProfilePageViewState =
            previousState.copy(
                isArrowFactorLoading = false,
                arrowFactor = null,
                arrowFactorError = error
            )
    }

    companion object {
        @JvmStatic
        fun userLoading(): ProfilePageViewPartialState {
            return UserLoading()
        }

        @JvmStatic
        fun userLoaded(data: UserProfile): ProfilePageViewPartialState {
            return UserLoaded(data)
        }

        @JvmStatic
        fun userError(e: Throwable): ProfilePageViewPartialState {
            return UserError(e)
        }

        @JvmStatic
        fun arrowFactorLoading(): ProfilePageViewPartialState {
            return ArrowFactorLoading()
        }

        @JvmStatic
        fun arrowFactorLoaded(
            period: Period,
            arrowFactor: ArrowFactor
        ): ProfilePageViewPartialState {
            return ArrowFactorLoaded(period, arrowFactor)
        }

        @JvmStatic
        fun arrowFactorError(e: Throwable): ProfilePageViewPartialState {
            return ArrowFactorError(e)
        }

        @JvmStatic
        fun period(period: Period): ProfilePageViewPartialState {
            return PeriodChange(period)
        }
    }

    /**
     * reduce the previousState to new state using the data in ProfilePageViewPartialState
     * @param previousState
     * @return newState
     */
    abstract fun reduce(previousState: ProfilePageViewState): ProfilePageViewState
}
