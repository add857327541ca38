package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lanrezo.online.databinding.ViewArticleItemShareBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.CommentClickSource
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.richview.ArticleDetailRichView
import com.lanrezo.online.presentation.article.viewmodel.ArticleItemShareViewModel
import com.lanrezo.online.presentation.article.views.interfaces.ComfortInset
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.presentation.home.views.article.getHideComments
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.ui.theme.AppTheme

class ArticleItemShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle),
    ArticleDetailAdapter.ArticleViewContract, InsetPadding, ComfortInset {

    private val binding = ViewArticleItemShareBinding.inflate(LayoutInflater.from(context), this, true)
    private var articleItemSharePresenter: ArticleItemShareViewModel? = null
    internal var commentsClickListener: ArticleDetailRichView.CommentsClickListener? = null

    /**
     * Each call creates a new view model and replaces the composed content, so the previous
     * presenter is dropped.
     */
    fun setArticleData(articleData: ArticleData) {

        val shareViewModel = ArticleItemShareViewModel(
            DependencyResolverImpl.getInstance(),
            ContextProviderImpl.newInstance(context),
            articleData
        )
        articleItemSharePresenter = shareViewModel

        binding.shareContainer.setContent {
            AppTheme {

                // Count and visibility come from the articleData passed to this call. A later
                // article needs another setArticleData.
                val commentsCount = articleData.commentStatusContent.getCount()
                val commentsEnabled = !getHideComments(articleData.commentStatusContent)
                // Read inside the composition rather than before setContent, so the value is taken
                // from the view model when the bar composes.
                val saved = shareViewModel.state.saved

                ShareBar(
                    commentsCount = commentsCount,
                    commentsEnabled = commentsEnabled,
                    selected = saved,
                    onShareClick = {
                        // 2 is the share style code passed for the generic share action
                        shareViewModel.shareSelected(2)
                    },
                    onCommentClick = {
                        commentsClickListener?.onCommentsClick(CommentClickSource.StickyShareBar)
                    },
                    onSaveClick = {
                        shareViewModel.saveArticle(it)
                    }
                )
            }
        }
    }

    override fun bind(
        channelSettings: ChannelSettings,
        component: BaseComponent?,
        callbacks: ArticleContentCallbacks?
    ) {
        // This runs before commentsClickListener is assigned. That is fine because onCommentClick
        // reads the property lazily.
        callbacks?.getArticleData()?.let(::setArticleData)
        // With null callbacks no article is set, and any earlier comments listener is cleared.
        commentsClickListener = callbacks?.getCommentsClickListener()
    }
}
