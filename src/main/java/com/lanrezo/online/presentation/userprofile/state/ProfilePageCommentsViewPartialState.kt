/*
 * Turns each load step or period switch into a new ProfilePageCommentsViewState: each subclass's
 * reduce returns a copy of the previous state, and the companion's static factories create the
 * subclasses. Loading sets the flag and clears the error, a loaded page appends and stores its
 * offset, an error stops loading, and a period change empties the list and resets the offset.
 */
package com.lanrezo.online.presentation.userprofile.state

import com.lanrezo.online.presentation.userprofile.pojo.ArticleHeader
import com.lanrezo.online.presentation.userprofile.pojo.Period

sealed class ProfilePageCommentsViewPartialState {
    companion object {
        @JvmStatic
        fun commentsLoading(): ProfilePageCommentsViewPartialState =
            CommentsLoading()

        /**
         * The constructor takes count before offset, so the arguments are passed in that order.
         */
        @JvmStatic
        fun commentsLoaded(
            data: List<ArticleHeader>,
            offset: Int,
            count: Int,
        ): ProfilePageCommentsViewPartialState =
            CommentsLoaded(data, count, offset)

        @JvmStatic
        fun commentsError(error: Throwable): ProfilePageCommentsViewPartialState =
            CommentsError(error)

        @JvmStatic
        fun period(period: Period): ProfilePageCommentsViewPartialState =
            PeriodChange(period)
    }

    abstract fun reduce(previousState: ProfilePageCommentsViewState): ProfilePageCommentsViewState

    class CommentsLoading : ProfilePageCommentsViewPartialState() {
        override fun reduce(previousState: ProfilePageCommentsViewState): ProfilePageCommentsViewState =
            previousState.copy(isCommentsLoading = true, commentsError = null)
    }

    data class CommentsLoaded(
        val data: List<ArticleHeader>,
        val count: Int,
        val offset: Int
    ) : ProfilePageCommentsViewPartialState() {
        /**
         * Appends rather than replaces, so pages accumulate; for example, 20 held plus 10 new
         * gives 30.
         */
        override fun reduce(previousState: ProfilePageCommentsViewState): ProfilePageCommentsViewState =
            previousState.copy(
                comments = previousState.comments + data,
                isCommentsLoading = false,
                commentsError = null,
                offset = offset
            )
    }

    data class CommentsError(val error: Throwable) : ProfilePageCommentsViewPartialState() {
        /**
         * Keeps the comments already loaded, so only the flag and the error change.
         */
        override fun reduce(previousState: ProfilePageCommentsViewState): ProfilePageCommentsViewState =
            previousState.copy(isCommentsLoading = false, commentsError = error)
    }

    data class PeriodChange(val period: Period) : ProfilePageCommentsViewPartialState() {
        /**
         * Clears the list and sets offset to 0, so the next load starts the new period from the
         * beginning.
         */
        override fun reduce(previousState: ProfilePageCommentsViewState): ProfilePageCommentsViewState =
            previousState.copy(period = period, comments = emptyList(), commentsError = null, offset = 0)
    }
}
