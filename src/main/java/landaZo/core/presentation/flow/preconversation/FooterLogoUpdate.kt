/*
 * Fills the footer with a logo icon and its powered-by text, or hides the footer when there is no
 * text.
 */
package landaZo.core.presentation.flow.preconversation

import android.view.View
import landaZo.core.databinding.LandazoCoreItemPreconversationFooterBinding
import landaZo.core.domain.model.Logo

internal class FooterLogoUpdate(
    private val footerView: LandazoCoreItemPreconversationFooterBinding
) : (Logo) -> Unit {
    override fun invoke(logo: Logo) {
        // An empty powered-by text hides the whole footer, even when a logo icon is present.
        if (logo.poweredByText.isEmpty()) {
            footerView.root.visibility = View.GONE
        } else {
            footerView.root.visibility = View.VISIBLE
            footerView.landazoCoreLogo.setImageDrawable(logo.logoIcon)
            footerView.landazoCoreTextBrand.text = logo.poweredByText
        }
    }
}
