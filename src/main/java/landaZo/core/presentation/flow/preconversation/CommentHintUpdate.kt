/*
 * Sets the hint text of the write-comment field inside the add-comment layout to whatever string
 * is passed in.
 */
package landaZo.core.presentation.flow.preconversation

import landaZo.core.databinding.LandazoCorePreconversationRegularBinding

internal class CommentHintUpdate(
    private val binding: LandazoCorePreconversationRegularBinding
) : (String) -> Unit {
    override fun invoke(hint: String) {
        binding.landazoCoreLayoutAddComment.landazoCoreTextWriteComment.hint = hint
    }
}
