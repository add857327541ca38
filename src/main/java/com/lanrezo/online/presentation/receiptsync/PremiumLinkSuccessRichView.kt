/*
 * Fills a purchase-success panel from an AsrSuccessConfig and routes its taps. Each HTML string is
 * turned into styled text with underlines stripped, and a text view whose formatted text is empty
 * is hidden. Bullets are inflated one per entry, each with an icon chosen by key. Links in the
 * four text views all go through one shared InterceptHyperlink, which opens URIs in the browser.
 * The layout is inflated in init, so bind can be called right after construction.
 */
package com.lanrezo.online.presentation.receiptsync

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.view.isVisible
import com.lanrezo.online.R
import com.lanrezo.online.databinding.RichviewPurchaseSuccessBinding
import com.lanrezo.online.databinding.ViewAsrSuccessBulletBinding
import com.lanrezo.online.domain.premium.data.AsrSuccessConfig
import com.lanrezo.online.presentation.article.views.stripUnderlines
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.extensions.fromHtml
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.touchdecorator.InterceptHyperlink
import com.lanrezo.online.presentation.utils.ScreenRouterImpl

class PremiumLinkSuccessRichView(context: Context) : BaseRichView(context) {

    private lateinit var binding: RichviewPurchaseSuccessBinding
    /**
     * One instance is shared by the caption, description and both block text views, which bind
     * assigns.
     */
    private val movementMethod = InterceptHyperlink(
        object : InterceptHyperlink.Callbacks {
            override fun openInBrowser(
                text: String?,
                uri: String?
            ): Boolean {
                // The router is built on every link tap, from the activity that hosts this view's
                // context.
                val router =
                    ScreenRouterImpl.newInstance(context.getActivity() as Activity)
                // A null uri is reported as not handled by returning false, and nothing is opened.
                if (uri == null) return false
                router.showInBrowser(uri)
                return true
            }

            override fun openComponent(uri: String?) {
            }
        }
    )

    /**
     * The defaults do nothing. The click listeners read these properties when tapped, so assigning
     * them after bind still takes effect.
     */
    var dismiss: () -> Unit = {}
    var action: () -> Unit = {}

    init {
        inflateLayout(context)
    }

    override fun bindViews() {
    }

    override fun inflateLayout(context: Context) {
        binding = RichviewPurchaseSuccessBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        onFinishInflate()
    }

    fun bind(config: AsrSuccessConfig) {
        binding.mailplusLogo.setImageResource(R.drawable.mailplus_logo)
        setTextAndVisibility(binding.tvCaption, config.caption)
        setTextAndVisibility(binding.tvDescription, config.description)
        setTextAndVisibility(binding.tvBlockCaption, config.blockCaption)
        setTextAndVisibility(binding.tvBlockDescription, config.blockDescription)

        binding.close.setOnClickListener { dismiss() }

        binding.btnAction.text = config.action.applyFormat()
        binding.btnAction.setOnClickListener { action() }

        binding.tvCaption.movementMethod = movementMethod
        binding.tvDescription.movementMethod = movementMethod
        binding.tvBlockCaption.movementMethod = movementMethod
        binding.tvBlockDescription.movementMethod = movementMethod

        if (config.bullets.isNotEmpty()) {
            binding.bullets.isVisible = true
            // Clearing first keeps a repeated bind from stacking duplicate bullets. When bullets
            // is empty, the container is left unchanged.
            binding.bullets.removeAllViews()
            config.bullets.forEachIndexed { pos, bullet ->
                val bulletView = ViewAsrSuccessBulletBinding.inflate(LayoutInflater.from(context))
                bulletView.text.text = bullet.applyFormat()
                // Icons are read by bullet position, so three bullets read icons[0], icons[1] and
                // icons[2].
                bulletView.icon.setImageResource(
                    getIconResource(config.icons[pos])
                )
                binding.bullets.addView(bulletView.root)
            }
        }
    }

    /**
     * Any unrecognised key falls back to the empty icon rather than failing.
     */
    private fun getIconResource(icon: String): Int {
        return when (icon) {
            "mplus" -> R.drawable.asr_icon_mplus
            "chat" -> R.drawable.asr_icon_chat
            "lock" -> R.drawable.asr_icon_lock
            else -> R.drawable.asr_icon_empty
        }
    }

    private fun setTextAndVisibility(textView: TextView, htmlText: String) {
        textView.text = htmlText.applyFormat()
        // Visibility is checked on the formatted text, so markup that renders to nothing also
        // hides the view.
        textView.isVisible = textView.text.isNotEmpty()
    }
}

/**
 * Converts the HTML first, then strips underlines from the resulting text.
 */
private fun String.applyFormat(): CharSequence = fromHtml().stripUnderlines()
