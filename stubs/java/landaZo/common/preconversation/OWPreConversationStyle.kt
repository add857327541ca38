// Stand-in for the landaZo SDK: the look of the pre-conversation view under an article.
package landaZo.common.preconversation

import java.io.Serializable
import landaZo.common.conversation.OWCommunityGuidelinesStyle
import landaZo.common.conversation.OWCommunityQuestionsStyle

sealed class OWPreConversationStyle(
    val numberOfComments: Int,
    val communityGuidelinesStyle: OWCommunityGuidelinesStyle,
    val communityQuestionsStyle: OWCommunityQuestionsStyle,
    val isHeaderVisible: Boolean = true,
    val isFooterVisible: Boolean = true
) : Serializable {

    class Regular(numberOfComments: Int = DEFAULT_NUMBER_OF_COMMENTS) :
        OWPreConversationStyle(numberOfComments, OWCommunityGuidelinesStyle.Regular, OWCommunityQuestionsStyle.Regular) {
        override fun equals(other: Any?) = other is Regular && other.numberOfComments == numberOfComments
        override fun hashCode() = numberOfComments
    }

    object Compact : OWPreConversationStyle(1, OWCommunityGuidelinesStyle.None, OWCommunityQuestionsStyle.None) {
        private fun readResolve(): Any = Compact
    }

    object CtaButtonOnly : OWPreConversationStyle(0, OWCommunityGuidelinesStyle.None, OWCommunityQuestionsStyle.None, false, false) {
        private fun readResolve(): Any = CtaButtonOnly
    }

    object CtaWithSummary : OWPreConversationStyle(0, OWCommunityGuidelinesStyle.Regular, OWCommunityQuestionsStyle.Regular, true, false) {
        private fun readResolve(): Any = CtaWithSummary
    }

    class Custom(
        numberOfComments: Int = DEFAULT_NUMBER_OF_COMMENTS,
        communityGuidelinesStyle: OWCommunityGuidelinesStyle = OWCommunityGuidelinesStyle.Regular,
        communityQuestionsStyle: OWCommunityQuestionsStyle = OWCommunityQuestionsStyle.Regular
    ) : OWPreConversationStyle(numberOfComments, communityGuidelinesStyle, communityQuestionsStyle)

    companion object {
        const val DEFAULT_NUMBER_OF_COMMENTS = 2
    }
}
