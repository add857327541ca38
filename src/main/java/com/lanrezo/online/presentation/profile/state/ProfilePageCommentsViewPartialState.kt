/*
 * Partial states for the profile comments view, each folding one event into the previous
 * ProfilePageCommentsViewState through reduce. Loading clears the error, a loaded page appends its
 * headers to the existing comments and stores its offset, an error stops loading and keeps the
 * list, and a period change empties the list and resets the offset to zero. The companion
 * factories build each partial state for Java callers.
 */
package com.lanrezo.online.presentation.profile.state

import com.lanrezo.online.domain.comments.interactors.Period
import com.lanrezo.online.domain.profile.ArticleHeader

sealed class ProfilePageCommentsViewPartialState {

    abstract fun reduce(previousState: ProfilePageCommentsViewState): ProfilePageCommentsViewState

    /**
     * Pages accumulate: two loads of 20 headers give 40 comments, with the offset taken from the
     * latest load.
     */
    data class CommentsLoaded(val data:List<ArticleHeader>,val count:Int,val offset:Int): ProfilePageCommentsViewPartialState() {
        override fun reduce(previousState: ProfilePageCommentsViewState): ProfilePageCommentsViewState {
            return previousState.copy(isLoading = false,
                comments = previousState.comments + data, error = null, offset = offset)
        }
    }
    class CommentsLoading: ProfilePageCommentsViewPartialState() {
        override fun reduce(previousState: ProfilePageCommentsViewState): ProfilePageCommentsViewState {
            return previousState.copy(isLoading = true, error = null)
        }
    }
    data class CommentsError(val error: Throwable): ProfilePageCommentsViewPartialState() {
        override fun reduce(previousState: ProfilePageCommentsViewState): ProfilePageCommentsViewState {
            return previousState.copy(isLoading = false, error = error)
        }
    }
    /**
     * Leaves isLoading as it was; the emptied list and zero offset mean the next loaded page
     * starts a fresh list for the new period.
     */
    data class PeriodChange(val period: Period): ProfilePageCommentsViewPartialState() {
        override fun reduce(previousState: ProfilePageCommentsViewState): ProfilePageCommentsViewState {
            return previousState.copy(period =period, comments = listOf(), error = null, offset = 0)
        }
    }

    companion object{
        @JvmStatic
        fun commentsLoading(): ProfilePageCommentsViewPartialState{
            return CommentsLoading()
        }
        @JvmStatic
        fun commentsLoaded(data: List<ArticleHeader>,offset:Int,count:Int): ProfilePageCommentsViewPartialState{
            return CommentsLoaded(data = data, offset = offset, count = count)
        }



        @JvmStatic
        fun commentsError(error: Throwable): ProfilePageCommentsViewPartialState{
            return CommentsError(error = error)
        }
        @JvmStatic
        fun period(period: Period):ProfilePageCommentsViewPartialState{
            return PeriodChange(period)
        }
    }
}
