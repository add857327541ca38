/*
 * Shows a purchase success message built from an AsrSuccessConfig. The layout is inflated during
 * construction, and bind() fills four text blocks, the button label and the click handlers. The
 * host assigns the dismiss and action lambdas, which are only read when a click happens, so they
 * can be set before or after bind(). Links in the texts go through a hyperlink interceptor that
 * opens web links in a browser through the screen router.
 */
package com.lanrezo.online.presentation.premium

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.lanrezo.online.R
import com.lanrezo.online.databinding.RichviewPurchaseSuccessBinding
import com.lanrezo.online.domain.premium.data.AsrSuccessConfig
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.touchdecorator.InterceptHyperlink
import com.lanrezo.online.presentation.utils.ScreenRouterImpl

class AsrSuccessRichView(context: Context) : BaseRichView(context) {

    private lateinit var binding: RichviewPurchaseSuccessBinding
    private val movementMethod = InterceptHyperlink(object : InterceptHyperlink.Callbacks {
        override fun openInBrowser(text: String?, uri: String?): Boolean {
            val router = ScreenRouterImpl.newInstance(context.activity)
            // If uri is null, this returns false without opening anything.
            router.showInBrowser(uri ?: return false)
            return true
        }

        // Component links are ignored.
        override fun openComponent(url: String?) {}
    })

    /**
     * Default no-ops; the click listeners call whichever lambda is assigned when the click
     * happens.
     */
    var dismiss = {}
    var action = {}

    init {
        inflateLayout(context)
    }

    override fun inflateLayout(context: Context) {
        binding = RichviewPurchaseSuccessBinding.inflate(LayoutInflater.from(context), this, true)
        // Called explicitly because this view is created in code rather than inflated from XML, so
        // the framework does not call it.
        onFinishInflate()
    }

    override fun bindViews() {}

    fun bind(config: AsrSuccessConfig) {
        binding.mailplusLogo.setImageResource(R.drawable.mailplus_logo)
        binding.tvCaption.setTextAndVisibility(config.caption)
        binding.tvDescription.setTextAndVisibility(config.description)
        binding.tvBlockCaption.setTextAndVisibility(config.blockCaption)
        binding.tvBlockDescription.setTextAndVisibility(config.blockDescription)

        binding.close.setOnClickListener { dismiss() }
        binding.btnAction.text = config.action.applyFormat()
        binding.btnAction.setOnClickListener { action() }
        binding.tvCaption.movementMethod = movementMethod
        binding.tvDescription.movementMethod = movementMethod
        binding.tvBlockCaption.movementMethod = movementMethod
        binding.tvBlockDescription.movementMethod = movementMethod
    }

    private fun TextView.setTextAndVisibility(text: String) {
        this.text = text.applyFormat()
        // Checks the formatted text, so HTML that renders to nothing hides the view.
        visibility = if (this.text.isNullOrEmpty()) GONE else VISIBLE
    }
}
