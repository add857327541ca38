/*
 * Holds everything the add-comment screen renders, and AddCommentPartialState.reduce produces each
 * new value by copying the previous one with a few fields replaced. The defaults form the starting
 * state: no reply target, posting disabled, no character counter, and a null reply-notifications
 * value until that event is reduced.
 */
package com.lanrezo.online.presentation.comment.state

import com.lanrezo.online.repository.api.dto.pojo.Comment

/**
 * Data class that represents ViewState for Add comment fragment
 */
data class AddCommentViewState (var comment: Comment? = null,
                                var isModerated: Boolean = false,
                                var isPostSuccessful: Boolean = false,
                                var hasEmojiInComment: Boolean = false,
                                var showHouseRules: Boolean = false,
                                var showCharacterCount: Boolean = false,
                                var remainingCharacters: Int = 0,
                                var isPostCommentButtonEnabled: Boolean = false,
                                var isReadOnly: Boolean = false,
                                @State var commentReplyNotificationsState: Int? = null) {

    /**
     * Uses m-prefixed labels and prints isReadOnly last, after the notifications state, so the
     * output order differs from the constructor order.
     */
    override fun toString(): String {
        return "AddCommentViewState{" +
                "mComment=" + comment +
                ", mIsModerated=" + isModerated +
                ", mIsPostSuccessful=" + isPostSuccessful +
                ", mHasEmojiInComment=" + hasEmojiInComment +
                ", mShowHouseRules=" + showHouseRules +
                ", mShowCharacterCount=" + showCharacterCount +
                ", mRemainingCharacters=" + remainingCharacters +
                ", mPostCommentButtonEnabled=" + isPostCommentButtonEnabled +
                ", mCommentReplyNotificationsState=" + commentReplyNotificationsState +
                ", mIsReadOnly=" + isReadOnly +
                '}'.toString()
    }

}
