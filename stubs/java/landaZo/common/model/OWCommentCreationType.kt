// Stand-in for the landaZo SDK: what a comment creation screen is opened for.
package landaZo.common.model

sealed class OWCommentCreationType {
    object Comment : OWCommentCreationType()
    data class Edit(val info: EditCommentInfo) : OWCommentCreationType()
    data class ReplyTo(val info: ReplyCommentInfo) : OWCommentCreationType()
}
