/*
 * Gives hub images a Coil error slot that shows the same placeholder used while loading.
 */
package com.lanrezo.online.presentation.hubs.compose

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleImageFallback

/**
 * Failed loads show the placeholder no matter what the Error state holds.
 */
val hubsAsyncImageErrorFallback: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit =
    {
        ArticleImageFallback()
    }
