/*
 * Shows the share row of an article, drawn with Compose inside an inflated layout. bind builds an
 * ArticleItemShareViewModel from the article data carried by the callbacks. It then sets
 * composable content that displays the component's share count and forwards the chosen share type
 * to that view model.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.compose.runtime.remember
import com.lanrezo.online.databinding.ViewArticleItemAddCommentBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.viewmodel.ArticleItemShareViewModel
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.BottomShareComponent
import com.lanrezo.online.ui.theme.AppTheme

class ArticleItemBottomShareView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), ArticleDetailAdapter.ArticleViewContract, InsetPadding {
    private val binding: ViewArticleItemAddCommentBinding
    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Do nothing
    }

    override fun bind(
            channelSettings: ChannelSettings, component: BaseComponent?, callbacks: ArticleContentCallbacks?) {
        // With no callbacks or no article data, bind returns before the cast and leaves any
        // content set earlier in place.
        val articleData = callbacks?.articleData ?: return
        val bottomShareComponent = component as BottomShareComponent
        // A new view model is created on every bind.
        val shareViewModel = ArticleItemShareViewModel(
                DependencyResolverImpl.getInstance(),
                ContextProviderImpl.newInstance(context),
                articleData
        )
        binding.container.setContent {
            AppTheme {
                // The click lambda is remembered with the view model as key, so it is rebuilt only
                // when a different model arrives, e.g. after a rebind.
                ArticleItemBottomShare(
                        bottomShareComponent.content.shareCount,
                        onShareClick = remember(shareViewModel) {
                            { type: Int -> shareViewModel.shareSelected(type) }
                        })
            }
        }
    }

    init {
        // attachToParent is true, so the inflated layout becomes this view's child here, before
        // any bind.
        binding = ViewArticleItemAddCommentBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
