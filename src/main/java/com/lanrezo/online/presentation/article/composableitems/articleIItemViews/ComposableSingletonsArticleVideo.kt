/*
 * Holds the loading and error slots for a Coil subcomposed image; each one just renders
 * ArticleImageFallback, so both states share one appearance.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

internal val articleVideoLoadingPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = { ArticleImageFallback() }

internal val articleVideoErrorPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = { ArticleImageFallback() }
