/*
 * Gives hero module images a Coil loading slot that shows the shared article image placeholder.
 */
package com.lanrezo.online.presentation.hubs.compose

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleImageFallback

/**
 * The Loading state argument is ignored, so every loading phase looks the same.
 */
val heroModuleLoadingFallback: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
    {
        ArticleImageFallback()
    }
