/*
 * Decorates a comment view holder to render the first non-empty TEXT content in a
 * ResizableTextView and wire its interactions to onItemActionListener. Those interactions are URL
 * taps (CLICK_ON_URL), collapse changes (READ_LESS/READ_MORE), long-press copy (COPY_MESSAGE_TEXT)
 * and, in pre-conversation mode, a tap that navigates to the comment. bind runs the inherited
 * binding, then the text, then the click listeners. Unlike the other decorators, the delegate must
 * itself implement TextContentHolder, with no dummy fallback.
 */
package landaZo.core.presentation.flow.conversation.decorators

import android.view.View
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.databinding.LandazoCoreItemCommentTextBinding
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.model.Comment
import landaZo.core.inerfaces.LandaZoErrorHandler
import landaZo.core.presentation.flow.conversation.viewholders.BaseViewHolder
import landaZo.core.presentation.flow.conversation.viewholders.TextContentHolder
import landaZo.core.view.ResizableTextView

internal class TextContentDecorator(
    delegate: BaseViewHolder,
    private val errorHandler: LandaZoErrorHandler
) : ViewHolderDecorator(delegate),
    TextContentHolder {

    /**
     * Cast once at construction; a delegate without a text layout throws ClassCastException here.
     */
    override val textContentLayout: LandazoCoreItemCommentTextBinding = (delegate as TextContentHolder).textContentLayout
    private val textContentView: ResizableTextView = this.textContentLayout.root

    override fun bind(args: BaseViewHolder.BindArguments) {
        super.bind(args)
        bindTextContent(
            comment = args.commentVM.outputs.comment,
            isPreConversation = args.isPreConversation
        )
        bindClickListener(
            comment = args.commentVM.outputs.comment,
            isPreConversation = args.isPreConversation
        )
    }

    private fun bindTextContent(
        comment: Comment,
        isPreConversation: Boolean
    ) {
        // A missing TEXT entry and a TEXT entry whose text is null or empty both hide the view and
        // end this method early. bind still calls bindClickListener afterwards.
        val textContent =
            comment.content.firstOrNull { it.type == ContentType.TEXT }?.takeIf {
                !it.text.isNullOrEmpty()
            } ?: run {
                textContentView.visibility = View.GONE
                return
            }
        // Visibility is set back explicitly because an earlier bind with no text may have set this
        // view to GONE.
        textContentView.visibility = View.VISIBLE
        textContentView.landaZoErrorHandler = errorHandler
        textContentView.setResizableText(
            inputText = textContent.text.orEmpty(),
            isTextFromPreConv = isPreConversation,
            onClickOnUrl = { url ->
                onItemActionListener(
                    CommentsAction(
                        type = CommentsActionType.CLICK_ON_URL,
                        comment = comment,
                        url = url
                    )
                )
            },
            isCommentEdited = comment.edited
        )
        // The listener maps the new state to an action: collapsing reports READ_LESS and expanding
        // reports READ_MORE, each carrying the comment from this bind.
        textContentView.setIsViewCollapsedChangedListener { isCollapsed ->
            onItemActionListener(
                CommentsAction(
                    type =
                            if (isCollapsed) {
                                CommentsActionType.READ_LESS
                            } else {
                                CommentsActionType.READ_MORE
                            },
                    comment = comment
                )
            )
        }
    }

    private fun bindClickListener(
        comment: Comment,
        isPreConversation: Boolean
    ) {
        // Only in pre-conversation mode does a tap on the text navigate to the comment; in other
        // modes this method sets no click listener.
        if (isPreConversation) {
            textContentView.setOnClickListener {
                onItemActionListener(
                    CommentsAction(
                        type = CommentsActionType.NAVIGATE_TO_COMMENT,
                        comment = comment
                    )
                )
            }
        }
        // The long-press copy action is set in every mode, including when bindTextContent hid the
        // view.
        textContentView.setOnLongClickListener {
            onItemActionListener(
                CommentsAction(
                    type = CommentsActionType.COPY_MESSAGE_TEXT,
                    comment = comment
                )
            )
            // Returning true consumes the long press so no click follows on release.
            true
        }
    }
}
