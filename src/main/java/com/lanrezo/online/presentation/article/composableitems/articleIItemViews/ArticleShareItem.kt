/*
 * Renders an article's share bar as one list item, showing the comment count, whether comments are
 * shown and a saved flag. The saved flag comes from an activity-scoped view model built by a
 * factory from the dependency resolver, a context provider and the article data. Clicks go
 * straight to the caller's callbacks.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.viewmodel.ArticleItemShareViewModel
import com.lanrezo.online.presentation.article.viewmodel.ArticleItemShareViewModelFactory
import com.lanrezo.online.presentation.article.views.ShareBar
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * The callbacks default to no-ops, so a caller that passes none gets a bar whose buttons do
 * nothing; onSaveClick receives a Boolean from the bar.
 */
data class ArticleShareItem(
        val articleData: ArticleData,
        val commentCount: Int,
        val showComments: Boolean = true,
        val onShareClick: () -> Unit = {},
        val onCommentClick: () -> Unit = {},
        val onSaveClick: (Boolean) -> Unit = {}
) : ArticleItem {

    @Composable
    override fun Present() {
        // In a preview, inspection mode skips the context, factory and view model lookup, so the
        // bar is shown as not saved.
        val saved = if(LocalInspectionMode.current) false else {
            val context = LocalContext.current
            // The factory is rebuilt on every composition, but the provider uses it only when no
            // view model is stored under this key yet, so later calls reuse the existing instance.
            val factory = ArticleItemShareViewModelFactory(
                DependencyResolverImpl.getInstance(),
                ContextProviderImpl.newInstance(context),
                articleData
            )
            // View model is scoped to the hosting activity and keyed by article id
            val articleItemShareViewModel: ArticleItemShareViewModel = ViewModelProvider(
                context.getActivity() as ViewModelStoreOwner,
                factory
            ).get(articleData.articleId.toString(), ArticleItemShareViewModel::class.java)

            // Only the saved flag is read from the view model; the comment count, the comment
            // visibility and the callbacks come from the item's own fields.
            articleItemShareViewModel.state.saved
        }

        Box(
            modifier = Modifier.background(LocalFigmaColors.current.backgroundNeutralLightest),
            contentAlignment = Alignment.TopStart
        ) {
            // The arguments are passed by position, so their order must match ShareBar's parameter
            // order.
            ShareBar(
                commentCount,
                showComments,
                saved,
                onShareClick,
                onCommentClick,
                onSaveClick
            )
        }

    }
}
