/*
 * Provides Coil SubcomposeAsyncImage slots for the loading and error states, each drawing
 * ArticleImageFallback, so the image area never differs between waiting and failure.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

internal val articleImageLoadingPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = { ArticleImageFallback() }

internal val articleImageErrorPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = { ArticleImageFallback() }
