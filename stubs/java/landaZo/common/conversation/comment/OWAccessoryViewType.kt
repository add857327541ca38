// Stand-in for the landaZo SDK: where a publisher's accessory view goes on the comment creation screen.
package landaZo.common.conversation.comment

enum class OWAccessoryViewType { BottomToolbar }
