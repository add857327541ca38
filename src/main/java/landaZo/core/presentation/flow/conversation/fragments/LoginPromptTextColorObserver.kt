/*
 * Observer that applies one color to the login prompt text and to its compound drawables.
 */
package landaZo.core.presentation.flow.conversation.fragments

import android.content.res.ColorStateList

import androidx.core.widget.TextViewCompat

import landaZo.core.databinding.LandazoCoreConversationBinding

internal class LoginPromptTextColorObserver(
    private val binding: LandazoCoreConversationBinding
) : Function1<Int, Unit> {
    override fun invoke(color: Int) {
        binding.landazoCoreLoginPromptView.landazoCoreLoginPromptTv.setTextColor(color)
        // A single-color tint list makes the compound drawables match the text, because
        // setTextColor alone does not tint them.
        TextViewCompat.setCompoundDrawableTintList(
            binding.landazoCoreLoginPromptView.landazoCoreLoginPromptTv,
            ColorStateList.valueOf(color)
        )
    }
}
