// Stand-in for the landaZo SDK: lets a publisher's accessory view change the comment being written.
package landaZo.common.conversation.comment

interface OWAccessoryViewManager {
    fun manipulateText(action: (OWManipulateTextModel) -> String)
}
