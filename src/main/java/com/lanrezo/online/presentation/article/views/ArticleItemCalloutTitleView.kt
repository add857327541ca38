/*
 * Shows a callout's caption as its title and tags article links inside it with a factbox referring
 * source. bind reads the caption from a CalloutComponent, derives a source slug from the caption
 * text with rtaSlug, and then hands the source, callbacks and paragraph to the title view.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lanrezo.online.databinding.ViewArticleItemCalloutTitleBinding
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.CalloutComponent
import com.lanrezo.online.repository.api.pojo.article.content.HeadlineContent

class ArticleItemCalloutTitleView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), InsetPadding, ArticleDetailAdapter.ArticleViewContract {
    private val binding: ViewArticleItemCalloutTitleBinding
    override fun bind(
            channelSettings: ChannelSettings, component: BaseComponent?, callbacks: ArticleContentCallbacks?) {
        // The safe cast sends a null or non-callout component to a default-constructed
        // HeadlineContent instead of throwing.
        val calloutComponent = component as? CalloutComponent
        val calloutContent = calloutComponent?.content
        val captionParagraph = calloutContent?.caption ?: HeadlineContent()
        binding.calloutTitle.let {
            // rtaSlug turns each run of characters other than ASCII letters and digits into one
            // hyphen, keeps case and cuts the result to 30 characters. So caption "Key facts:
            // 2024" gives "factbox-Key-facts-2024", while null or empty text gives plain
            // "factbox".
            it.setArticleLinkReferringSource(ReferringSource(
                    source = "factbox",
                    slug = captionParagraph.text.rtaSlug()?.takeIf { s -> s.isNotEmpty() }?.let { s -> "factbox-$s" } ?: "factbox"
            ))
            it.setArticleContentCallbacks(callbacks)
            // A headline caption is set in bold.
            it.setParagraph(captionParagraph)
        }
    }

    init {
        binding = ViewArticleItemCalloutTitleBinding.inflate(LayoutInflater.from(context), this, true)
    }
}

/**
 * Slug of at most 30 characters, or null when there is no text
 */
private fun String?.rtaSlug(): String? = this
    ?.replace("[^a-zA-Z0-9]+".toRegex(), "-")
    ?.take(30)
