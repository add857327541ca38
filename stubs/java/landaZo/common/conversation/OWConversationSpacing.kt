// Stand-in for the landaZo SDK: the spacing between the parts of a conversation, in dp.
package landaZo.common.conversation

import java.io.Serializable

sealed class OWConversationSpacing : Serializable {
    object Regular : OWConversationSpacing() {
        private fun readResolve(): Any = Regular
    }

    object Compact : OWConversationSpacing() {
        private fun readResolve(): Any = Compact
    }

    data class Custom(
        val betweenComments: Int,
        val belowCommunityGuidelines: Int,
        val belowCommunityQuestions: Int
    ) : OWConversationSpacing()
}
