/*
 * Gives hub images a Coil loading slot that draws the shared article image placeholder.
 */
package com.lanrezo.online.presentation.hubs.compose

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleImageFallback

/**
 * It ignores the Loading state, matching the hero module loading slot.
 */
val hubsAsyncImageLoadingFallback: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
    {
        ArticleImageFallback()
    }
