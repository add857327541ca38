/*
 * Observer that shows or hides the login prompt view and asks the fragment to set the prompt up
 * when it becomes visible.
 */
package landaZo.core.presentation.flow.conversation.fragments

import android.app.Activity

import androidx.core.view.isVisible

import landaZo.core.databinding.LandazoCoreConversationBinding

internal class LoginPromptVisibilityObserver(
    private val binding: LandazoCoreConversationBinding,
    private val fragment: ConversationFragment,
    private val context: Activity
) : Function1<Boolean, Unit> {
    override fun invoke(visible: Boolean) {
        if (visible) {
            binding.landazoCoreLoginPromptView.root.isVisible = true
            // Setup runs on every true value, not only the first, and only after the view has been
            // made visible.
            fragment.setupLoginPromptView(context, binding)
        } else {
            binding.landazoCoreLoginPromptView.root.isVisible = false
        }
    }
}
