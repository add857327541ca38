/*
 * Observer that shows a moderation action for each unhandled moderation event, styled with the
 * fragment's theme id.
 */
package landaZo.core.presentation.flow.conversation.fragments

import android.app.Activity

import landaZo.core.domain.model.ConversationModerationDialogData
import landaZo.core.utils.LiveEvent
import landaZo.core.utils.showModerationCommentAction

internal class ModerationDialogObserver(
    private val context: Activity,
    private val fragment: ConversationFragment
) : Function1<LiveEvent<ConversationModerationDialogData>, Unit> {
    override fun invoke(event: LiveEvent<ConversationModerationDialogData>) {
        // themeId is read when the event is delivered, not when the observer is built.
        event.getContentIfNotHandled()?.let { data ->
            context.showModerationCommentAction(data, fragment.themeId)
        }
    }
}
