// Stand-in for the landaZo SDK: the comment text and its selection handed to a publisher's text action.
package landaZo.common.conversation.comment

data class OWManipulateTextModel(val text: String, val selectionRange: IntRange)
