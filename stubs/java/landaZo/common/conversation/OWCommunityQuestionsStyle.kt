// Stand-in for the landaZo SDK: how the community question is shown.
package landaZo.common.conversation

enum class OWCommunityQuestionsStyle { None, Regular, Compact }
