/*
 * Hosts a Compose share bar for an article, with share, bookmark and comment-count controls. bind
 * passes the callbacks' article data to setArticleData and stores their comments listener.
 * setArticleData creates a view model in a store owned by this view and then sets the composed
 * content. Share and bookmark taps go to that view model, while comment taps go to
 * commentsClickListener. The composables below form the bar: ShareBar arranges the buttons,
 * ArticleShareButton is a labelled pill, and MolShareButton is the round icon button used for the
 * bookmark.
 */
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
import com.lanrezo.online.presentation.article.viewmodel.ArticleItemShareViewModelFactory
import com.lanrezo.online.presentation.article.views.interfaces.ComfortInset
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.presentation.home.views.article.hideComments
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.ui.theme.AppTheme
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.lanrezo.online.R
import com.lanrezo.online.presentation.profile.savedstories.CommentsButton
import com.lanrezo.online.ui.theme.LocalFigmaColors

class ArticleItemShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle),
    ArticleDetailAdapter.ArticleViewContract, InsetPadding, ComfortInset {

    private val binding = ViewArticleItemShareBinding.inflate(LayoutInflater.from(context), this, true)
    private var articleItemSharePresenter: ArticleItemShareViewModel? = null
    /**
     * This store is owned by the view rather than by an activity or fragment, so it is emptied
     * only by the clear call in setArticleData.
     */
    private val shareViewModelStore = ViewModelStore()
    /**
     * The comments lambda reads this field at tap time, so assigning it after setArticleData in
     * bind still takes effect.
     */
    internal var commentsClickListener: ArticleDetailRichView.CommentsClickListener? = null

    /**
     * Each call creates a new view model and replaces the composed content, so the previous
     * presenter is cleared, ending its read-later query and share subscriptions.
     */
    fun setArticleData(articleData: ArticleData) {

        // ViewModelProvider.get returns an instance already held in the store for the same class.
        // Without this clear, the next article would reuse the view model built for the previous
        // one.
        shareViewModelStore.clear()
        val shareViewModel = ViewModelProvider(
            shareViewModelStore,
            ArticleItemShareViewModelFactory(
                DependencyResolverImpl.getInstance(),
                ContextProviderImpl.newInstance(context),
                articleData
            )
        ).get(ArticleItemShareViewModel::class.java)
        articleItemSharePresenter = shareViewModel

        binding.shareContainer.setContent {
            AppTheme {

                // The comment count and visibility are captured from articleData, and the bookmark
                // flag from the view model state, each time this content composes.
                val commentsCount = articleData.commentStatusContent.count
                val commentsEnabled = !articleData.commentStatusContent.hideComments
                val saved = shareViewModel.state.saved

                ShareBar(
                    commentCount = commentsCount,
                    showComments = commentsEnabled,
                    isBookmarked = saved,
                    onShareClick = {
                        // 2 is the share style code passed for the generic share action
                        shareViewModel.shareSelected(2)
                    },
                    onCommentsClick = {
                        commentsClickListener?.onCommentsClick(CommentClickSource.StickyShareBar)
                    },
                    onBookmarkToggle = {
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
        // If callbacks or articleData are null, the previous content stays in place. If callbacks
        // is null, the comments listener is reset to null.
        callbacks?.articleData?.let(::setArticleData)
        commentsClickListener = callbacks?.commentsClickListener
    }
}


/**
 * Lays out the share button, an 8dp gap and the bookmark button on the left, then a flexible
 * spacer that pushes the comments button to the right end. The bookmark tap passes the negated
 * current flag, so callers receive the requested new state. For example, isBookmarked false leads
 * to onBookmarkToggle(true).
 */
@Composable
fun ShareBar(
    commentCount: Int,
    showComments: Boolean = true,
    isBookmarked: Boolean = false,
    onShareClick: () -> Unit = {},
    onCommentsClick: () -> Unit = {},
    onBookmarkToggle: (Boolean) -> Unit = {},
) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Share button first
        ArticleShareButton(
            onClick = onShareClick
        )

        Spacer(modifier = Modifier.width(8.dp))

        // Save button second
        ArticleBookmarkButton(
            isBookmarked = isBookmarked,
            onClick = { onBookmarkToggle(!isBookmarked) }
        )

        // The spacer takes up all remaining width. When comments are hidden it is still present,
        // so share and bookmark stay on the left.
        Spacer(Modifier.weight(1f))

        // When showComments is false, the comments button is not composed at all rather than just
        // being hidden.
        if (showComments) {
            CommentsButton(
                commentsCount = commentCount,
                modifier = Modifier.align(Alignment.CenterVertically),
                short = false,
                onClick = { onCommentsClick() }
            )
        }
    }
}

/**
 * Renders an outlined pill with a transparent fill. The corner radius of 19dp is half of the 38dp
 * maximum height, which gives fully rounded ends. A null color falls back to the light grey
 * border.
 */
@Composable
fun ArticleShareButton(
    modifier: Modifier = Modifier,
    color: Color? = null,
    onClick: () -> Unit,
) {
    val figma = LocalFigmaColors.current

    Button(
        onClick = onClick,
        modifier = modifier
            .border(
                1.dp,
                color ?: figma.borderNeutralGreyLight,
                RoundedCornerShape(19.dp)
            )
            .heightIn(max = 38.dp),
        colors = ButtonColors(
            containerColor = Color.Transparent,
            contentColor = Color.Unspecified,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = Color.Unspecified
        ),
        contentPadding = PaddingValues(horizontal = 10.dp)
    ) {
        // The icon has no content description because the text beside it already labels the
        // button.
        Icon(painter = painterResource(R.drawable.share_vector), contentDescription = null, tint = figma.iconNeutralBlack)
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = stringResource(R.string.share), color = figma.textNeutralBlack)
    }
}

/**
 * Switches between the active and outline bookmark drawables according to isBookmarked. It uses
 * MolShareButton's default non-compact size of 38dp, and a null color leads to the default border.
 */
@Composable
fun ArticleBookmarkButton(
    modifier: Modifier = Modifier,
    color: Color? = null,
    isBookmarked: Boolean = false,
    onClick: () -> Unit
) {
    val figma = LocalFigmaColors.current
    MolShareButton(
        modifier = modifier,
        icon = painterResource(
            id = if (isBookmarked) R.drawable.baseline_bookmark_active
            else R.drawable.baseline_bookmark
        ),
        tint = figma.iconNeutralBlack,
        contentDescription = stringResource(R.string.save_article),
        color = color,   // <- pass through
        onClick = onClick,
    )
}

/**
 * Renders a round outlined icon button with a corner radius of half its size: compact gives 34dp
 * with 17dp corners, otherwise 38dp with 19dp corners. sizeIn caps both width and height at the
 * same value, so the outline stays circular within those limits.
 */
@Composable
fun MolShareButton(
    modifier: Modifier = Modifier,
    icon: Painter,
    tint: Color = Color.Unspecified,
    contentDescription: String = stringResource(R.string.share),
    color: Color? = null,
    compact: Boolean = false,
    onClick: () -> Unit,
) {
    val buttonSize: Dp = if (compact) 34.dp else 38.dp
    Button(
        onClick = onClick,
        modifier = modifier
            .border(
                1.dp,
                color ?: LocalFigmaColors.current.borderNeutralGreyLight,
                RoundedCornerShape(buttonSize / 2)
            )
            .sizeIn(
                maxWidth = buttonSize,
                maxHeight = buttonSize
            ),
        colors = ButtonColors(
            containerColor = Color.Transparent,
            contentColor = Color.Unspecified,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = Color.Unspecified
        ),
        contentPadding = PaddingValues(8.dp)
    ) {
        Icon(painter = icon, contentDescription = contentDescription, tint = tint)
    }
}

/**
 * Renders four bars with comment counts from 0 up to over a million, so the comments button can be
 * checked at different number widths.
 */
@Preview
@Composable
fun ShareBar_preview() {
    Column {
        ShareBar(0)
        ShareBar(100)
        ShareBar(1100)
        ShareBar(1100001)
    }

}
