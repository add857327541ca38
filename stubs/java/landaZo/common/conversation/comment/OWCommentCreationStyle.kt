// Stand-in for the landaZo SDK: how the comment creation screen is shown.
package landaZo.common.conversation.comment

enum class OWCommentCreationStyle { Regular, Light, Floating }
