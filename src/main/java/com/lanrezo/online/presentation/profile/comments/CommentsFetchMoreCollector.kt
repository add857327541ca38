/*
 * Turns each emission of a Boolean flow into a request for more comments.
 */
package com.lanrezo.online.presentation.profile.comments

import kotlinx.coroutines.flow.FlowCollector

class CommentsFetchMoreCollector(
    private val commentPageViewModel: CommentPageViewModel
) : FlowCollector<Boolean> {
    /**
     * The emitted value is ignored; true and false both trigger fetchMoreComments.
     */
    override suspend fun emit(value: Boolean) {
        commentPageViewModel.fetchMoreComments()
    }
}
