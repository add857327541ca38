/*
 * Turns comment-page loading, paging and rating outcomes into immutable transitions of
 * CommentsPageViewState. Each subtype carries an event's payload, and its reduce builds the next
 * state from the previous one with copy, touching only its own flags and errors. First-page and
 * next-page loading follow the same cycle: loading sets a flag and clears the old error, then a
 * loaded or error result clears the flag. Callers can get instances from the companion factories,
 * which return the base type.
 */
package com.lanrezo.online.presentation.comment.state

import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.api.dto.pojo.CommentsModel

sealed class CommentsPageViewPartialState {
    /**
     * Returns the input state unchanged unless a subtype overrides it, as ParentCommentData does
     * not.
     */
    open fun reduce(previousState: CommentsPageViewState): CommentsPageViewState = previousState

    /**
     * Clears firstPageError so an earlier failure does not stay visible during a retry.
     */
    data object FirstPageLoading : CommentsPageViewPartialState() {
        override fun reduce(previousState: CommentsPageViewState): CommentsPageViewState =
            previousState.copy(
                isFirstPageLoading = true,
                firstPageError = null
            )
    }

    data class FirstPageLoaded(val data: CommentsModel) : CommentsPageViewPartialState() {
        /**
         * Sets the flags on the copy first, then calls appendData on that copy rather than on
         * previousState.
         */
        override fun reduce(previousState: CommentsPageViewState): CommentsPageViewState =
            previousState.copy(
                isFirstPageLoading = false,
                firstPageError = null
            ).apply {
                // The label makes sure this partial state's payload is used, not a member named
                // data on the state receiver inside apply.
                appendData(this@FirstPageLoaded.data)
            }
    }

    /**
     * Clears the loading flag so a failed first page does not leave the view stuck loading.
     */
    data class FirstPageError(val error: Throwable) : CommentsPageViewPartialState() {
        override fun reduce(previousState: CommentsPageViewState): CommentsPageViewState =
            previousState.copy(
                isFirstPageLoading = false,
                firstPageError = error
            )
    }

    data object NextPageLoading : CommentsPageViewPartialState() {
        override fun reduce(previousState: CommentsPageViewState): CommentsPageViewState =
            previousState.copy(
                isNextPageLoading = true,
                nextPageError = null
            )
    }

    data class NextPageLoaded(val data: CommentsModel) : CommentsPageViewPartialState() {
        /**
         * Mirrors FirstPageLoaded but resets the next-page flags, leaving any first-page error
         * untouched.
         */
        override fun reduce(previousState: CommentsPageViewState): CommentsPageViewState =
            previousState.copy(
                isNextPageLoading = false,
                nextPageError = null
            ).apply {
                appendData(this@NextPageLoaded.data)
            }
    }

    data class NextPageLoadingError(val error: Throwable) : CommentsPageViewPartialState() {
        override fun reduce(previousState: CommentsPageViewState): CommentsPageViewState =
            previousState.copy(
                isNextPageLoading = false,
                nextPageError = error
            )
    }

    /**
     * Also resets isCommentRatingSuccessful, so an earlier success does not hide this failure.
     */
    data class CommentRatingError(val error: Throwable) : CommentsPageViewPartialState() {
        override fun reduce(previousState: CommentsPageViewState): CommentsPageViewState =
            previousState.copy(
                commentRatingError = error,
                isCommentRatingSuccessful = false
            )
    }

    /**
     * Leaves commentRatingError as it is; only the success flag changes.
     */
    data object CommentRatingSuccessful : CommentsPageViewPartialState() {
        override fun reduce(previousState: CommentsPageViewState): CommentsPageViewState =
            previousState.copy(
                isCommentRatingSuccessful = true
            )
    }

    /**
     * Has no reduce override, so reducing it yields previousState unchanged.
     */
    data class ParentCommentData(val comment: Comment?) : CommentsPageViewPartialState()

    companion object {
        @JvmStatic fun firstPageLoading(): CommentsPageViewPartialState = FirstPageLoading
        @JvmStatic fun firstPageLoaded(data: CommentsModel): CommentsPageViewPartialState = FirstPageLoaded(data)
        @JvmStatic fun firstPageError(error: Throwable): CommentsPageViewPartialState = FirstPageError(error)
        @JvmStatic fun nextPageLoading(): CommentsPageViewPartialState = NextPageLoading
        @JvmStatic fun nextPageLoaded(data: CommentsModel): CommentsPageViewPartialState = NextPageLoaded(data)
        @JvmStatic fun nextPageError(error: Throwable): CommentsPageViewPartialState = NextPageLoadingError(error)
        @JvmStatic fun commentRatingSuccessful(): CommentsPageViewPartialState = CommentRatingSuccessful
        @JvmStatic fun commentRatingError(error: Throwable): CommentsPageViewPartialState = CommentRatingError(error)
        @JvmStatic fun parentComment(comment: Comment?): CommentsPageViewPartialState = ParentCommentData(comment)
    }
}
