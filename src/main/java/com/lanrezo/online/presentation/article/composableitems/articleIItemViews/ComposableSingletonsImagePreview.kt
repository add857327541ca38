/*
 * Provides Coil loading and error slots that both render ArticleImageFallback. It also holds a
 * preview of GalleryItemsCount with a count of 7 and a wrapper that runs that preview with
 * localFigmaColors set to FigmaColorsLight.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.localFigmaColors

internal val imagePreviewLoadingPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = { ArticleImageFallback() }

internal val imagePreviewErrorPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = { ArticleImageFallback() }

internal val imagePreviewGalleryItemsCount: @Composable () -> Unit = {
            GalleryItemsCount(
                count = 7)
        }

/**
 * Any localFigmaColors read during the wrapped call resolves to FigmaColorsLight, since the call
 * sits inside this provider.
 */
internal val imagePreviewLightTheme: @Composable () -> Unit = {
                CompositionLocalProvider(
                    localFigmaColors provides FigmaColorsLight,  // provide theme light
                ) {
                    imagePreviewGalleryItemsCount()
                }
        }
