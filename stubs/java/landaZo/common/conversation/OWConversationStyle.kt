// Stand-in for the landaZo SDK: the look of the full conversation screen.
package landaZo.common.conversation

import java.io.Serializable

sealed class OWConversationStyle(
    val communityGuidelinesStyle: OWCommunityGuidelinesStyle = OWCommunityGuidelinesStyle.Regular,
    val communityQuestionsStyle: OWCommunityQuestionsStyle = OWCommunityQuestionsStyle.Regular,
    val spacing: OWConversationSpacing = OWConversationSpacing.Regular
) : Serializable {
    object Regular : OWConversationStyle() {
        private fun readResolve(): Any = Regular
    }

    object Compact : OWConversationStyle(
        OWCommunityGuidelinesStyle.Compact,
        OWCommunityQuestionsStyle.Compact,
        OWConversationSpacing.Compact
    ) {
        private fun readResolve(): Any = Compact
    }

    class Custom(
        communityGuidelinesStyle: OWCommunityGuidelinesStyle = OWCommunityGuidelinesStyle.Regular,
        communityQuestionsStyle: OWCommunityQuestionsStyle = OWCommunityQuestionsStyle.Regular,
        spacing: OWConversationSpacing = OWConversationSpacing.Regular
    ) : OWConversationStyle(communityGuidelinesStyle, communityQuestionsStyle, spacing)
}
