/*
 * Decorates a comment view holder to fill its link layout from the first PREVIEW_LINK content. It
 * loads the preview image by imageId and shows the title and domain. A tap on the card reports a
 * CLICK_ON_URL action with the comment and previewUrl through onItemActionListener. The delegate
 * must implement LinkContentHolder, and the child views are resolved once at construction and
 * reused on every bind. textContentLayout forwards to the delegate's text layout or to a detached
 * dummy.
 */
package landaZo.core.presentation.flow.conversation.decorators

import android.view.LayoutInflater
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.databinding.LandazoCoreItemCommentTextBinding
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.model.Comment
import landaZo.core.presentation.flow.conversation.viewholders.BaseViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.LinkContentHolder
import landaZo.core.presentation.flow.conversation.viewholders.TextContentHolder
import landaZo.core.utils.showPreviewLinkImage

internal class PreviewLinkDecorator(
    private val delegate: BaseViewHolder
) : ViewHolderDecorator(delegate), TextContentHolder {

    private val textContentLayoutDummy by lazy {
        LandazoCoreItemCommentTextBinding.inflate(
            LayoutInflater.from(itemView.context),
            null,
            false
        )
    }

    // Falls back to a detached dummy layout when the delegate has no text content
    override val textContentLayout: LandazoCoreItemCommentTextBinding
        get() = (delegate as? TextContentHolder)?.textContentLayout ?: textContentLayoutDummy

    /**
     * An unchecked cast that throws ClassCastException at construction if the delegate has no link
     * content layout.
     */
    private val previewLinkLayout = (delegate as LinkContentHolder).linkContentLayout
    private val previewLinkImage = previewLinkLayout.landazoCorePreviewLinkImage
    private val previewLinkTitle = previewLinkLayout.landazoCorePreviewLinkText
    private val previewLinkDomain = previewLinkLayout.landazoCoreDomainName

    override fun bind(args: BaseViewHolder.BindArguments) {
        super.bind(args)
        bindPreviewLinkContent(
            comment = args.commentVM.outputs.comment
        )
    }

    private fun bindPreviewLinkContent(comment: Comment) {
        // When the comment has no preview-link content, the method returns before any view or
        // listener is touched.
        val content =
            comment.content.firstOrNull { it.type == ContentType.PREVIEW_LINK } ?: return
        context.showPreviewLinkImage(
            imageId = content.imageId,
            targetImageView = previewLinkImage
        )
        previewLinkTitle.setText(content.title)
        previewLinkDomain.setText(content.domain)
        // Each bind replaces the card's click listener. The lambda captures this bind's comment
        // and content, so a recycled card reports the latest URL.
        previewLinkLayout.root.setOnClickListener {
            onItemActionListener(
                CommentsAction(
                    type = CommentsActionType.CLICK_ON_URL,
                    comment = comment,
                    url = content.previewUrl
                )
            )
        }
    }
}
