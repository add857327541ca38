// Stand-in for the landaZo SDK: the "view replies" / "hide replies" control under a comment.
package landaZo.core.view

import android.view.View
import android.widget.TextView
import landaZo.core.R
import landaZo.core.domain.model.Comment

class ShowHideRepliesController(
    view: View,
    comment: Comment,
    isPreConversation: Boolean,
    fallbackColor: Int,
    showMoreRepliesCallback: () -> Unit,
    hideRepliesCallback: () -> Unit,
    hideWhenAllShown: Boolean = true
) {
    init {
        val textView = view.findViewById<TextView>(R.id.landazo_core_show_hide_replies_text)
        val hiddenReplies = comment.repliesCount - comment.repliesShownAmount
        when {
            isPreConversation || comment.repliesCount == 0 -> view.visibility = View.GONE
            hiddenReplies > 0 -> {
                view.visibility = View.VISIBLE
                textView?.text = view.context.resources.getQuantityString(
                    R.plurals.landazo_core_view_replies, hiddenReplies, hiddenReplies
                )
                textView?.setTextColor(fallbackColor)
                view.setOnClickListener { showMoreRepliesCallback() }
            }
            hideWhenAllShown -> {
                view.visibility = View.VISIBLE
                textView?.setText(R.string.landazo_core_hide_replies)
                textView?.setTextColor(fallbackColor)
                view.setOnClickListener { hideRepliesCallback() }
            }
            else -> view.visibility = View.GONE
        }
    }
}
