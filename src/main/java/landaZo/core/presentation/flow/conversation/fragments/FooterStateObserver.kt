/*
 * Observer of a read-only flag that shows footer child 1 when read-only, or else child 0 plus a
 * possible add-comment redirect, and then updates the adapter.
 */
package landaZo.core.presentation.flow.conversation.fragments

import android.app.Activity

import landaZo.core.databinding.LandazoCoreConversationBinding

internal class FooterStateObserver(
    private val binding: LandazoCoreConversationBinding,
    private val fragment: ConversationFragment,
    private val context: Activity
) : Function1<Boolean, Unit> {
    override fun invoke(readOnly: Boolean) {
        if (readOnly) {
            binding.landazoCoreFooter.displayedChild = 1
        } else {
            binding.landazoCoreFooter.displayedChild = 0
            fragment.maybeRedirectToAddCommentScreen(
                context,
                fragment.conversationOptions
            )
        }
        // This runs for both values, after the footer switch and any redirect call.
        fragment.conversationAdapter.setReadOnly(readOnly)
    }
}
