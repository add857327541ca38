/*
 * Defines the loading and error slot lambdas for a Coil SubcomposeAsyncImage; both render
 * ArticleImageFallback, so an in-flight load and a failed load look identical.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

internal val articleHeroLoadingPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = { ArticleImageFallback() }

internal val articleHeroErrorPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = { ArticleImageFallback() }
