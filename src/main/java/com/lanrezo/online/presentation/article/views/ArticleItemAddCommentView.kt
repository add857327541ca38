/*
 * Renders an add-comment prompt with Compose inside an adapter row. bind requires an
 * AddCommentComponent, passes its count and hide flag to the composable, and forwards a tap to the
 * comments click listener tagged as the bottom source.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.lanrezo.online.databinding.ViewArticleItemAddCommentBinding
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.CommentClickSource
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.presentation.home.views.article.hideComments
import com.lanrezo.online.repository.api.pojo.article.AddCommentComponent
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.ui.theme.AppTheme

class ArticleItemAddCommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ArticleDetailAdapter.ArticleViewContract, InsetPadding {

    /**
     * attachToRoot is true, so the inflated layout becomes this LinearLayout's children at
     * construction.
     */
    private val binding =
        ViewArticleItemAddCommentBinding.inflate(LayoutInflater.from(context), this, true)

    override fun bind(
        channelSettings: ChannelSettings,
        component: BaseComponent?,
        callbacks: ArticleContentCallbacks?
    ) {

        // This cast throws for null or any other component type, so the adapter must pair this
        // view only with add-comment components.
        val comments = (component as AddCommentComponent)

        binding.container.setContent {
            AppTheme {
                ArticleItemAddCommentComposable(
                    count = comments.content.count,
                    showComments = !comments.content.hideComments
                ) {
                    // With null callbacks or a null listener the tap does nothing.
                    callbacks?.commentsClickListener?.onCommentsClick(CommentClickSource.Bottom)
                }
            }
        }
    }

    /**
     * Empty, so insets leave this row's padding unchanged.
     */
    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {}
}
