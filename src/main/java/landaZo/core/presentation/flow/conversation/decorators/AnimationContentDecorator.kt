/*
 * Decorates a comment view holder so that, after the wrapped holder binds, the first ANIMATION
 * content's originalUrl is loaded into the delegate's image content view. The delegate must
 * implement ImageContentHolder, which is checked once when the decorator is built.
 * textContentLayout forwards to the delegate's layout when the delegate has one, so decorators
 * stacked on this one still find a text layout.
 */
package landaZo.core.presentation.flow.conversation.decorators

import android.view.LayoutInflater
import landaZo.core.databinding.LandazoCoreItemCommentTextBinding
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.model.Content
import landaZo.core.presentation.flow.conversation.viewholders.BaseViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.ImageContentHolder
import landaZo.core.presentation.flow.conversation.viewholders.TextContentHolder
import landaZo.core.utils.showAnimationContent

internal class AnimationContentDecorator(
    private val delegate: BaseViewHolder
) : ViewHolderDecorator(delegate), TextContentHolder {

    /**
     * Inflated only on first access and never attached to a parent, so it is never shown; it
     * exists only so textContentLayout always has a value.
     */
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
     * An unchecked cast: wrapping a holder that is not an ImageContentHolder throws
     * ClassCastException at construction.
     */
    private val imageContentLayout = (delegate as ImageContentHolder).imageContentLayout.root

    override fun bind(args: BaseViewHolder.BindArguments) {
        // The inherited binding runs first; the animation is loaded after it.
        super.bind(args)
        bindAnimationContent(
            contents = args.commentVM.outputs.comment.content
        )
    }

    private fun bindAnimationContent(contents: List<Content>) {
        // Only the first animation entry is used; when the comment has none, the image view is not
        // touched.
        contents.firstOrNull { it.type == ContentType.ANIMATION }?.let {
            context.showAnimationContent(it.originalUrl, imageContentLayout)
        }
    }
}
