/*
 * Observer that shows an alert dialog on the activity for each dialog event it receives.
 */
package landaZo.core.presentation.flow.conversation.fragments

import android.app.Activity

import landaZo.core.domain.model.ConversationDialogData
import landaZo.core.utils.LiveEvent
import landaZo.core.utils.showAlertDialog

internal class ConversationDialogObserver(
    private val context: Activity
) : Function1<LiveEvent<ConversationDialogData>, Unit> {
    override fun invoke(event: LiveEvent<ConversationDialogData>) {
        // Only content returned by getContentIfNotHandled is shown, and a null result shows
        // nothing.
        event.getContentIfNotHandled()?.let { data -> context.showAlertDialog(data) }
    }
}
