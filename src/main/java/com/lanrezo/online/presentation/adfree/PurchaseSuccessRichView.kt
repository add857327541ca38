/*
 * Shows a purchase-success panel whose four HTML text fields and action button are filled by bind,
 * with any field that formats to empty text hidden. The close and action buttons call the dismiss
 * and action lambdas. These start as no-ops and are read when clicked, so callers may assign them
 * before or after bind. Links in the text fields share one movement method: ordinary links open in
 * a browser, and internal links with host action and type privacy either dismiss the panel or open
 * the privacy settings.
 */
package com.lanrezo.online.presentation.adfree

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.view.isVisible
import com.lanrezo.cmplib.MOLCmp
import com.lanrezo.online.databinding.RichviewPurchaseSuccessBinding
import com.lanrezo.online.domain.premium.data.AdFreePurchaseSuccess
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.interfaces.ScreenRouter
import com.lanrezo.online.presentation.touchdecorator.InterceptHyperlink
import com.lanrezo.online.presentation.utils.ScreenRouterImpl

class PurchaseSuccessRichView(
    context: Context
) : BaseRichView(context) {

    var dismiss: () -> Unit = {}
    var action: () -> Unit = {}

    private val movementMethod = InterceptHyperlink(object : InterceptHyperlink.Callbacks {
        override fun openInBrowser(text: String, uri: String?): Boolean {
            val router: ScreenRouter = ScreenRouterImpl.newInstance(context.activity)
            // Yields true only when uri is non-null and has been handed to the browser router; a
            // null uri yields false.
            return uri?.let {
                router.showInBrowser(it)
                true
            } ?: false
        }

        override fun openComponent(url: String) {
            Uri.parse("internal://$url").apply {
                when (host) {
                    HOST_ACTION -> handleAction(getQueryParameter(QUERY_TYPE))
                }
            }
        }

        private fun handleAction(action: String?) {
            when (action) {
                TYPE_PRIVACY -> {
                    // When the privacy settings have already been displayed, the panel is
                    // dismissed instead of opening them again.
                    if (MOLCmp(context.activity).isPrivacySettingsAlreadyDisplayed()) {
                        dismiss()
                    } else {
                        MOLCmp(context.activity).startPrivacySettings()
                    }
                }
            }
        }
    })

    private lateinit var binding: RichviewPurchaseSuccessBinding

    /**
     * Inflating at construction guarantees that binding exists before bind is called.
     */
    init {
        inflateLayout(context = context)
    }

    override fun inflateLayout(context: Context) {
        binding = RichviewPurchaseSuccessBinding.inflate(LayoutInflater.from(context), this, true)
        onFinishInflate()
    }

    fun bind(config: AdFreePurchaseSuccess) {
        with(binding) {
            setTextAndVisibility(tvCaption, config.caption)
            setTextAndVisibility(tvDescription, config.description)
            setTextAndVisibility(tvBlockCaption, config.blockCaption)
            setTextAndVisibility(tvBlockDescription, config.blockDescription)
            close.setOnClickListener { dismiss() }
            btnAction.apply {
                text = config.action.applyFormat()
                setOnClickListener { action() }
            }

            tvCaption.movementMethod = movementMethod
            tvDescription.movementMethod = movementMethod
            tvBlockCaption.movementMethod = movementMethod
            tvBlockDescription.movementMethod = movementMethod
        }
    }

    private fun setTextAndVisibility(textView: TextView, htmlText: String) {
        with(textView) {
            text = htmlText.applyFormat()
            // Visibility follows the formatted text, so HTML that renders to nothing hides the
            // view too.
            isVisible = text.isNotEmpty()
        }
    }

    override fun bindViews() {}

    companion object {
        const val HOST_ACTION = "action"
        const val QUERY_TYPE = "type"
        const val TYPE_PRIVACY = "privacy"
    }
}
