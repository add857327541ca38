package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewArticleItemComposeViewBinding
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.NewsletterComponent

/**
 * Hosts newsletter content drawn with Compose.
 */
class ArticleItemNewsletterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ArticleDetailAdapter.ArticleViewContract, InsetPadding {

    /**
     * attachToRoot is true, so the binding's views become children at construction, before any
     * bind.
     */
    private val binding: ViewArticleItemComposeViewBinding = ViewArticleItemComposeViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    override fun bind(
        channelSettings: ChannelSettings,
        component: BaseComponent?,
        callbacks: ArticleContentCallbacks?
    ) {
        // For other components or null content, setContent is skipped and the earlier composition
        // stays.
        val newsletterComponent: NewsletterComponent? = if (component is NewsletterComponent) component else null
        newsletterComponent?.content?.let { content ->

            binding.composeContainer.setContent {
                NewsletterComponentWrapper(content)
            }


        }
    }

    /**
     * Insets are ignored by this view.
     */
    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {

    }

    companion object {

        fun getView(context: Context?, parent: ViewGroup?):View{
            return LayoutInflater.from(context).inflate(R.layout.view_article_item_compose_view, parent,false)
        }

    }
}
