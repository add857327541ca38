/*
 * Defines the loading and error slot lambdas for a Coil SubcomposeAsyncImage, both rendering
 * ArticleImageFallback so the two states cannot be told apart.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

internal val relatedFactBoxLoadingPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = { ArticleImageFallback() }

internal val relatedFactBoxErrorPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = { ArticleImageFallback() }
