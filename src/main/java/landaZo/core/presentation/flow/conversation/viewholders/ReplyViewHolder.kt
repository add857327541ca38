/*
 * Reuses the full comment binding for replies. After the comment binding runs, it hides both
 * separators and shows a "replying to" label with the parent commenter's name, along with its dot.
 */
package landaZo.core.presentation.flow.conversation.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import landaZo.core.R
import landaZo.core.databinding.LandazoCoreItemCommentBinding

/**
 * View holder responsible for presenting reply to comment item in list of comments.
 */
internal open class ReplyViewHolder(
    binding: LandazoCoreItemCommentBinding,
    fields: BaseViewHolder.Fields
) : CommentViewHolder(binding, fields) {
    private val tvReply: TextView = binding.landazoCoreUserInfo.landazoCoreReply
    private val tvReplyDot: ImageView = binding.landazoCoreUserInfo.landazoCoreReplyDot

    override fun bind(args: BindArguments) {
        super.bind(args)

        // These run after super.bind, so for every reply they replace the position-based separator
        // choice made by CommentViewHolder.
        bottomSeparator.visibility = View.GONE
        topSeparator.visibility = View.GONE
        val comment = args.commentVM.outputs.comment
        tvReply.visibility = View.VISIBLE
        tvReplyDot.visibility = View.VISIBLE
        tvReply.text = context.getString(
            R.string.landazo_core_replying_to,
            comment.parentUserName
        )
    }
}
