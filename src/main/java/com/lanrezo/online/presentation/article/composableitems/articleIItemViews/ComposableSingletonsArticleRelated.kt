/*
 * Supplies Coil placeholder slots plus preview lambdas for ArticleRelated. Both previews build the
 * same three-item list: a plain RelatedArticle, a copy with a new channel, a comment count of 10
 * and an Exclusive tag, then the plain item again. They differ only in backgroundColor and isDark.
 * Two wrappers run those previews inside a CompositionLocalProvider. One pairs the green, isDark
 * true preview with FigmaColorsLight, and the other pairs the white, isDark false preview with
 * FigmaColorsDark.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.lanrezo.online.presentation.article.composableitems.dataObjects.RelatedArticle
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.ui.theme.FigmaColorsDark
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.localFigmaColors

/**
 * Loading and error slots both render ArticleImageFallback, so a pending image and a failed one
 * show the same content.
 */
internal val articleRelatedLoadingPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = { ArticleImageFallback() }

internal val articleRelatedErrorPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = { ArticleImageFallback() }

/**
 * copy keeps every value of related except channel, commentCount and tag, so the middle item is
 * the only one with a tag or a count of 10.
 */
internal val articleRelatedGreenPreview: @Composable () -> Unit = {
            val related = RelatedArticle(
                123L,
                "News",
                0,
                "I lived with the pain of estrangement from my dad for 25 years and the nightmare conclusion still haunts me to this day.",
                "")

            val relatedUkShowbiz = related.copy(
                channel = "Uk Showbiz",
                commentCount = 10,
                tag = TagContent(false, tag = "Exclusive", fontSize = 16, fgColor = "FFFFFF", bgColor = "E01C44"))

            ArticleRelated(
                backgroundColor = Color.Green,
                isDark = true,
                relatedArticles = listOf(related, relatedUkShowbiz, related),
                handleIntent = ({}))
        }

/**
 * Same list as the green preview; only backgroundColor White and isDark false differ.
 */
internal val articleRelatedWhitePreview: @Composable () -> Unit = {
            val related = RelatedArticle(
                123L,
                "News",
                0,
                "I lived with the pain of estrangement from my dad for 25 years and the nightmare conclusion still haunts me to this day.",
                "")

            val relatedUkShowbiz = related.copy(
                channel = "Uk Showbiz",
                commentCount = 10,
                tag = TagContent(false, tag = "Exclusive", fontSize = 16, fgColor = "FFFFFF", bgColor = "E01C44"))

            ArticleRelated(
                backgroundColor = Color.White,
                isDark = false,
                relatedArticles = listOf(related, relatedUkShowbiz, related),
                handleIntent = ({}))
        }

/**
 * Composables read during this call that use localFigmaColors get FigmaColorsLight, because the
 * preview runs inside the provider's content lambda.
 */
internal val articleRelatedGreenLightTheme: @Composable () -> Unit = {
                CompositionLocalProvider(
                    localFigmaColors provides FigmaColorsLight,  // provide theme light
                ) {
                    articleRelatedGreenPreview()
                }
        }

/**
 * Same wrapping as the light variant, but localFigmaColors resolves to FigmaColorsDark for the
 * white preview.
 */
internal val articleRelatedWhiteDarkTheme: @Composable () -> Unit = {
                CompositionLocalProvider(
                    localFigmaColors provides FigmaColorsDark,  // provide theme dark
                ) {
                    articleRelatedWhitePreview()
                }
        }
