// Stand-in for the landaZo SDK: wraps a comment row to add the binding of one kind of content.
package landaZo.core.presentation.flow.conversation.decorators

import landaZo.core.presentation.flow.conversation.viewholders.BaseViewHolder

internal abstract class ViewHolderDecorator(
    private val delegate: BaseViewHolder
) : BaseViewHolder(delegate.itemView, delegate.fields) {
    override val disabledLayoutView get() = delegate.disabledLayoutView
    override val footerInfoLayout get() = delegate.footerInfoLayout
    override val labelView get() = delegate.labelView
    override val replyLeaf get() = delegate.replyLeaf
    override val replyLines get() = delegate.replyLines
    override val statusLayout get() = delegate.statusLayout
    override val userInfoLayout get() = delegate.userInfoLayout
    override val viewMoreReplies get() = delegate.viewMoreReplies
    override val bottomSeparator get() = delegate.bottomSeparator
    override val topSeparator get() = delegate.topSeparator

    override fun bind(args: BindArguments) = delegate.bind(args)
}
