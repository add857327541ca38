/*
 * Shows a callout footer as a fixed layout inflated once at construction. bind is empty, so the
 * settings, component and callbacks passed to it change nothing shown.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lanrezo.online.databinding.ViewArticleItemCalloutFooterBinding
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.repository.api.pojo.article.BaseComponent

class ArticleItemCalloutFooterView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), InsetPadding, ArticleDetailAdapter.ArticleViewContract {
    private val binding: ViewArticleItemCalloutFooterBinding
    override fun bind(
            channelSettings: ChannelSettings, component: BaseComponent?, callbacks: ArticleContentCallbacks?) {
    }

    init {
        // The layout is attached to this FrameLayout during construction, so the footer is visible
        // even before bind runs.
        binding = ViewArticleItemCalloutFooterBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
