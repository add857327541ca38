/*
 * Decorates a comment view holder to show the first IMAGE content in the delegate's image view.
 * The image is requested by imageId at a fixed height, and its width is scaled from the original
 * dimensions to keep the aspect ratio. The delegate must implement ImageContentHolder, which is
 * checked at construction. textContentLayout forwards to the delegate's text layout or to a
 * detached dummy.
 */
package landaZo.core.presentation.flow.conversation.decorators

import android.view.LayoutInflater
import landaZo.core.databinding.LandazoCoreItemCommentTextBinding
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Content
import landaZo.core.presentation.flow.conversation.viewholders.BaseViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.ImageContentHolder
import landaZo.core.presentation.flow.conversation.viewholders.TextContentHolder
import landaZo.core.utils.showCloudinaryImageContent

internal class ImageContentDecorator(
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
     * An unchecked cast that throws ClassCastException at construction if the delegate has no
     * image content layout.
     */
    private val imageContentLayout = (delegate as ImageContentHolder).imageContentLayout.root

    override fun bind(args: BaseViewHolder.BindArguments) {
        super.bind(args)
        bindImageContent(
            comment = args.commentVM.outputs.comment
        )
    }

    private fun bindImageContent(comment: Comment) {
        // When the comment has no IMAGE content, the method returns before calling the loader.
        val content =
            comment.content.firstOrNull { it.type == ContentType.IMAGE } ?: return
        // Example: an 1200×800 original gives 180 × 1.5 = 270, so the image is requested at
        // 270×180.
        val contentWidth = getContentWidthForHeight(content, IMAGE_HEIGHT)
        context.showCloudinaryImageContent(
            imageId = content.imageId,
            width = contentWidth,
            height = IMAGE_HEIGHT,
            targetImageView = imageContentLayout
        )
    }

    private fun getContentWidthForHeight(
        content: Content,
        height: Int
    ): Int? {
        val imageWidth = content.originalWidth
        val imageHeight = content.originalHeight
        // Width is only computed when both original dimensions are known; otherwise null is passed
        // on as the width.
        return if (imageWidth != null &&
            imageHeight != null
        ) {
            (height * (imageWidth.toFloat() / imageHeight)).toInt()
        } else {
            null
        }
    }

    companion object {
        /**
         * Fixed height passed to the loader and used as the base for the scaled width.
         */
        private const val IMAGE_HEIGHT = 180
    }
}
