/*
 * Renders an article's topics with Compose inside a LinearLayout row of the article detail list.
 * The init block inflates the binding, whose container hosts the composition. Each bind then sets
 * that composition from the TopicsComponent's topics, wrapped in AppTheme.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import com.lanrezo.online.databinding.ViewArticleItemAddCommentBinding
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.TopicsComponent
import com.lanrezo.online.ui.theme.AppTheme

class ArticleItemTopicsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ArticleDetailAdapter.ArticleViewContract,
    InsetPadding {

    private val binding: ViewArticleItemAddCommentBinding

    init {
        val layoutInflater = LayoutInflater.from(context)
        // Attaching to this view makes the inflated layout its child, so the binding exists before
        // any bind call.
        binding = ViewArticleItemAddCommentBinding.inflate(layoutInflater, this, true)
    }

    override fun bind(
        channelSettings: ChannelSettings,
        component: BaseComponent?,
        callbacks: ArticleContentCallbacks?
    ) {
        // This cast is non-null, so a null component or a component of another type throws instead
        // of showing an empty list.
        val content = (component as TopicsComponent).content

        binding.container.apply {
            // Each bind replaces the previous composition, so a reused row shows only the newest
            // topics.
            setContent {
                AppTheme {
                    ArticleItemTopics(
                        topics = content.topics
                    )
                }
            }
        }
    }

    /**
     * Inset padding is deliberately ignored, so parent insets never shift this row.
     */
    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // no-op
    }
}
