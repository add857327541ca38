/*
 * Trims the pre-conversation header and footer to match the chosen style. It only hides views and
 * never makes any of them visible again.
 */
package landaZo.core.presentation.flow.preconversation

import android.view.View
import landaZo.common.preconversation.OWPreConversationStyle
import landaZo.core.databinding.LandazoCoreItemPreconversationFooterBinding
import landaZo.core.databinding.LandazoCoreItemPreconversationHeaderBinding

internal class StyleUpdate(
    private val footerView: LandazoCoreItemPreconversationFooterBinding,
    private val headerView: LandazoCoreItemPreconversationHeaderBinding
) : (OWPreConversationStyle?) -> Unit {
    override fun invoke(style: OWPreConversationStyle?) {
        // CtaWithSummary hides only the footer, while CtaButtonOnly also hides the header's online
        // viewers, text view and comments count. Any other style, including null, leaves every
        // view as it is.
        when (style) {
            is OWPreConversationStyle.CtaWithSummary -> {
                footerView.root.visibility = View.GONE
            }

            is OWPreConversationStyle.CtaButtonOnly -> {
                with(footerView) {
                    root.visibility = View.GONE
                }
                with(headerView) {
                    landazoCoreOnlineViewingUsers.visibility = View.GONE
                    landazoCoreTextView.visibility = View.GONE
                    landazoCoreTextCommentsCount.visibility = View.GONE
                }
            }

            else -> Unit
        }
    }
}
