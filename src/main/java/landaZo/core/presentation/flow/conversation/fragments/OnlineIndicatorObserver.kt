/*
 * Observer that sets the avatar's online indicator to the inverse of the received flag, so true
 * hides it and false shows it.
 */
package landaZo.core.presentation.flow.conversation.fragments

import androidx.core.view.isVisible

import landaZo.core.databinding.LandazoCoreConversationBinding

internal class OnlineIndicatorObserver(
    private val binding: LandazoCoreConversationBinding
) : Function1<Boolean, Unit> {
    override fun invoke(visible: Boolean) {
        binding.landazoCoreLayoutAddComment.landazoCoreLayoutAvatar.landazoCoreUserOnlineIndicator.isVisible =
            !visible
    }
}
