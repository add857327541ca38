/*
 * Renders a single share button inside an article detail list and sends the current article to the
 * share flow when the button is tapped. bind attaches the click handler, and the handler reads the
 * article data from the callbacks at tap time. Insets only affect horizontal padding.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lanrezo.online.databinding.ViewArticleItemShareFacebookBinding
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.views.interfaces.ComfortInset
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.presentation.share.delegate.ShareInteractor
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.repository.api.pojo.article.BaseComponent

class ArticleItemShareFacebookView @kotlin.jvm.JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ArticleDetailAdapter.ArticleViewContract, InsetPadding, ComfortInset {

    /**
     * Inflating with attachToRoot true makes the layout's views children of this FrameLayout as
     * soon as it is constructed.
     */
    private val binding = ViewArticleItemShareFacebookBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each bind replaces the click listener. If callbacks or their articleData are null when the
     * tap happens, the tap does nothing.
     */
    override fun bind(channelSettings: ChannelSettings, component: BaseComponent?, callbacks: ArticleContentCallbacks?) {
        binding.btnShareFacebook.setOnClickListener {
            callbacks?.articleData?.let(::share)
        }
    }

    /**
     * A new ShareInteractor is created on every tap, with fixed tracking labels and the article's
     * id and shareable data.
     */
    private fun share(article: ArticleData) {
        // 3 is the share style code passed for this button
        ShareInteractor.create(ContextProviderImpl.newInstance(context), "article_share", "belowrelatedarticle").shareSelected(
            article.articleId,
            article.createShareableData(),
            3
        )
    }

    /**
     * Top and bottom insets are ignored and forced to 0, so only the left and right values are
     * applied to the inner layout.
     */
    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
        binding.constraintLayout.setPadding(left, 0, right, 0)
    }
}
