/*
 * Binds one comment row in the conversation list. It maps each sub-layout of the comment binding
 * onto the properties read by the base holder and the image, link and text content interfaces. On
 * bind, it lets the base binding run, then sets separator visibility and spacing. The top
 * separator depends only on list position, and the bottom one appears only on the final item when
 * the arguments ask for it. Subclasses call showText, showImage and showLink to reveal content
 * sections; spacing comes from a custom conversation style and is skipped in pre-conversation.
 */
package landaZo.core.presentation.flow.conversation.viewholders

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import landaZo.common.conversation.OWConversationSpacing
import landaZo.common.conversation.OWConversationStyle
import landaZo.core.R
import landaZo.core.databinding.LandazoCoreDisabledOverlayBinding
import landaZo.core.databinding.LandazoCoreItemCommentBinding
import landaZo.core.databinding.LandazoCoreItemCommentFooterBinding
import landaZo.core.databinding.LandazoCoreItemCommentImageBinding
import landaZo.core.databinding.LandazoCoreItemCommentLinesBinding
import landaZo.core.databinding.LandazoCoreItemCommentModerationStatusBinding
import landaZo.core.databinding.LandazoCoreItemCommentTextBinding
import landaZo.core.databinding.LandazoCoreItemCommentUserBinding
import landaZo.core.databinding.LandazoCoreItemPreviewLinkBinding
import landaZo.core.databinding.LandazoCoreLayoutShowHideRepliesBinding
import landaZo.core.utils.toPx
import landaZo.core.utils.updateMargins
import landaZo.core.view.CommentLabel

/**
 * View holder responsible for showing particular comment.
 */
internal open class CommentViewHolder(
    binding: LandazoCoreItemCommentBinding,
    fields: BaseViewHolder.Fields
) : BaseViewHolder(binding.root, fields),
    ImageContentHolder,
    LinkContentHolder,
    TextContentHolder {
    /**
     * These overrides expose the binding's sub-layouts under the names the base class and content
     * holder interfaces read; each is resolved once at construction.
     */
    override val imageContentLayout: LandazoCoreItemCommentImageBinding = binding.landazoCoreImageContentLayout
    override val linkContentLayout: LandazoCoreItemPreviewLinkBinding = binding.landazoCorePreviewLinkContentLayout
    override val textContentLayout: LandazoCoreItemCommentTextBinding = binding.landazoCoreTextContent
    override val disabledLayoutView: LandazoCoreDisabledOverlayBinding = binding.landazoCoreCommentDisabledView
    override val footerInfoLayout: LandazoCoreItemCommentFooterBinding = binding.landazoCoreCommentFooterInfo
    override val labelView: CommentLabel = binding.landazoCoreCommentLabel
    override val replyLeaf: ImageView = binding.replyLeaf
    override val replyLines: LandazoCoreItemCommentLinesBinding = binding.replyLines
    override val statusLayout: LandazoCoreItemCommentModerationStatusBinding = binding.landazoCoreStatus
    override val userInfoLayout: LandazoCoreItemCommentUserBinding = binding.landazoCoreUserInfo
    override val viewMoreReplies: LandazoCoreLayoutShowHideRepliesBinding = binding.landazoViewMoreReplies
    override val bottomSeparator: View = binding.landazoCoreCommentBottomSeparator
    override val topSeparator: View = binding.landazoCoreCommentTopSeparator

    override fun bind(args: BindArguments) {
        // The base binding runs first, and the separator and spacing settings below are applied
        // after it.
        super.bind(args)

        // Positions 0 and 1 hide the top separator, and position 2 onward shows it.
        topSeparator.visibility = if (args.position > 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // With 10 items, only position 9 can show it, and then only when
        // shouldShowBottomSeparatorOfLastComment is true; every other row hides it.
        bottomSeparator.visibility = if (args.shouldShowBottomSeparatorOfLastComment &&
            args.position == fields.getItemCount() - 1
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
        setSpacing(args.isPreConversation)
    }

    protected fun showText() {
        textContentLayout.root.visibility = View.VISIBLE
        // Links use fields.brandColor, falling back to the library's brand color resource when it
        // is null.
        textContentLayout.root.setLinkTextColor(
            fields.brandColor ?: ContextCompat.getColor(
                context,
                R.color.landazo_core_brand_color
            )
        )
    }

    protected fun showImage() {
        imageContentLayout.root.visibility = View.VISIBLE
    }

    protected fun showLink() {
        linkContentLayout.root.visibility = View.VISIBLE
    }

    private fun setSpacing(isPreConversation: Boolean) {
        // In pre-conversation the separator margins stay as laid out.
        if (isPreConversation) return
        (fields.conversationOptions.conversationStyle as? OWConversationStyle.Custom)?.let { style ->
            (style.spacing as? OWConversationSpacing.Custom)?.let {
                // Only a Custom style with Custom spacing gets here; betweenComments is converted
                // to pixels with the separator's context and applied equally above and below it,
                // so a value of 8 gives 8 converted units on each side.
                val margin = it.betweenComments.toPx(topSeparator.context)
                topSeparator.updateMargins(top = margin, bottom = margin)
            }
        }
    }
}
