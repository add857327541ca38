/*
 * Shows premium terms from an HTML string, with a toolbar whose navigation button calls the
 * supplied close callback. The layout is inflated from init, and inflateLayout then calls
 * onFinishInflate itself.
 */
package com.lanrezo.online.presentation.premium

import android.content.Context
import android.view.LayoutInflater

import com.lanrezo.online.databinding.RichviewPremiumTermsBinding
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.extensions.fromHtml

class PremiumTermsRichView(
    context: Context,
    val html: String,
    val close: () -> Unit
) : BaseRichView(context) {
    /**
     * Assigned in inflateLayout; bindViews reads it, so binding must happen first.
     */
    private lateinit var binding: RichviewPremiumTermsBinding

    init {
        inflateLayout(context)
    }

    override fun inflateLayout(context: Context) {
        binding = RichviewPremiumTermsBinding.inflate(LayoutInflater.from(context), this, true)
        onFinishInflate()
    }

    override fun bindViews() {
        // The HTML markup is converted into styled text before display.
        binding.tvTerms.text = html.fromHtml()
        binding.toolbar.setNavigationOnClickListener {
            close()
        }
    }
}
