/*
 * Wraps one of four add-comment screen events in a four-way sealed union and folds it into the
 * previous AddCommentViewState. Callers build an event through the companion's static factory
 * methods, and each method puts its payload into one slot of the shared quartet factory. reduce
 * then uses join to run the one lambda that matches the filled slot. Each branch returns a copy of
 * the previous state with only its own fields replaced, so fields an event does not touch carry
 * over from one reduction to the next.
 */
package com.lanrezo.online.presentation.comment.state

import com.lanrezo.online.presentation.comment.pojo.CommentConfig
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import com.pacoworks.rxsealedunions2.Union4
import com.pacoworks.rxsealedunions2.generic.UnionFactories

class AddCommentPartialState private constructor(private val mState: Union4<TextChanged,
        PostSuccessful, CommentConfigChanged, CommentReplyNotifications>) {

    /**
     * Returns a new state rather than changing previousState, since every branch calls copy; the
     * four lambdas follow the order of the Union4 type parameters.
     */
    fun reduce(previousState: AddCommentViewState): AddCommentViewState {
        return mState.join({
            val length: Int = it.mData.length
            val isTextPresent = length > 0
            val hasEmojiInput = TextUtils.hasEmoji(it.mData)
            // With the limits below, the counter appears only once length exceeds 980: at 980 it
            // stays hidden, and at 981 it shows with 19 characters remaining.
            val isCharacterAlertLimit = length > (MAX_ALLOWED_CHARACTERS - CHARACTER_ALERT_LIMIT)
            // Not clamped, so 1005 characters gives -5.
            val remainingCharacters = MAX_ALLOWED_CHARACTERS - length
            // The until bound makes this range 2 to 1000 inclusive, so 1 character or 1001
            // characters disables posting.
            val isPostCommentButtonEnabled = length in MIN_ALLOWED_CHARACTERS until (MAX_ALLOWED_CHARACTERS + 1)

            // A previous success flag survives only while text is present; clearing the field to
            // length 0 resets it to false.
            previousState.copy(isPostSuccessful = previousState.isPostSuccessful && length != 0,
                    hasEmojiInComment = hasEmojiInput, showHouseRules = isTextPresent,
                    showCharacterCount = isCharacterAlertLimit, remainingCharacters = remainingCharacters,
                    isPostCommentButtonEnabled = isPostCommentButtonEnabled)

        }, {
            // Drops the reply target after any post result, whether or not the post succeeded.
            previousState.copy(comment = null,
                    isPostSuccessful = it.mSuccess)

        }, {
            // Takes the parent comment as the reply target, and read-only is the negation of
            // canPostComments for the same status content.
            previousState.copy(comment = it.mCommentConfig.parentComment,
                    isModerated = CommentStatusContent.isModerated(it.mCommentConfig.commentStatusContent),
                    isReadOnly = !CommentStatusContent.canPostComments(it.mCommentConfig.commentStatusContent))
        }, {
            previousState.copy(commentReplyNotificationsState = it.mState)
        })
    }

    private class TextChanged(val mData: CharSequence) {
        override fun toString(): String {
            return "TextChanged{" + "mData='" + mData + '\'' + '}'.toString()
        }
    }

    private class PostSuccessful(val mSuccess: Boolean) {
        override fun toString(): String {
            return "PostSuccessful{" + "mSuccess=" + mSuccess + '}'.toString()
        }
    }

    private class CommentConfigChanged(val mCommentConfig: CommentConfig) {
        override fun toString(): String {
            return "TextChanged{" + "mData='" + mCommentConfig + '\'' + '}'.toString()
        }
    }

    private class CommentReplyNotifications(val mState: Int) {
        override fun toString(): String {
            return "CommentReplyNotifications{" + "mState='" + mState + '\'' + '}'.toString()
        }
    }

    companion object {

        /**
         * Minimum no of chars user can type
         */
        private const val MIN_ALLOWED_CHARACTERS = 2

        /**
         * Maximum no of chars user can type
         */
        private const val MAX_ALLOWED_CHARACTERS = 1000

        /**
         * Maximum no of chars user can type approaching the limit
         */
        private const val CHARACTER_ALERT_LIMIT = 20

        private val FACTORY: Union4.Factory<TextChanged, PostSuccessful, CommentConfigChanged,
                CommentReplyNotifications>
                = UnionFactories.quartetFactory()

        @JvmStatic
        fun textChanged(text: CharSequence): AddCommentPartialState {
            val state = FACTORY.first(TextChanged(text))
            return AddCommentPartialState(state)
        }

        @JvmStatic
        fun postSuccessful(success: Boolean): AddCommentPartialState {
            val state = FACTORY.second(PostSuccessful(success))
            return AddCommentPartialState(state)
        }

        @JvmStatic
        fun commentConfig(commentConfig: CommentConfig): AddCommentPartialState {
            val state = FACTORY.third(CommentConfigChanged(commentConfig))
            return AddCommentPartialState(state)
        }

        @JvmStatic
        fun commentReplyNotificationsEnabled(state: Int): AddCommentPartialState {
            return AddCommentPartialState(FACTORY.fourth(CommentReplyNotifications(state)))
        }

    }

}
