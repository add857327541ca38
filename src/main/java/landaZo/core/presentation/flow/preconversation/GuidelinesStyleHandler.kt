/*
 * Maps a community guidelines style onto the pre-conversation layout: Regular and Compact each
 * reveal their own guidelines view, and None asks the fragment to hide the guidelines.
 */
package landaZo.core.presentation.flow.preconversation

import android.view.View
import landaZo.common.conversation.OWCommunityGuidelinesStyle
import landaZo.core.databinding.LandazoCorePreconversationRegularBinding

private class GuidelinesStyleHandler(
    private val binding: LandazoCorePreconversationRegularBinding,
    private val fragment: PreConversationRegularFragment
) : (OWCommunityGuidelinesStyle) -> Unit {
    override fun invoke(guidelinesStyle: OWCommunityGuidelinesStyle) {
        // Regular and Compact only set their own view visible and leave the other variant's
        // visibility as it was; any other value changes nothing.
        when (guidelinesStyle) {
            OWCommunityGuidelinesStyle.Regular -> {
                binding.communityGuidelinesRegular.root.visibility = View.VISIBLE
            }
            OWCommunityGuidelinesStyle.Compact -> {
                binding.communityGuidelinesCompact.root.visibility = View.VISIBLE
            }
            OWCommunityGuidelinesStyle.None -> {
                fragment.hideGuidelinesView()
            }
            else -> {}
        }
    }
}
