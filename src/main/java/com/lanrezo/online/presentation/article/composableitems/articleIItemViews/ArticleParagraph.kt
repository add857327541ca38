/*
 * Builds one styled, clickable annotated string from a paragraph's text, its formatting spans and
 * its hyperlinks, then draws it by the paragraph's runtime type. A ParagraphContentImpl becomes a
 * body Text, and a HeadlineContent goes to HeadlineParagraph. The color argument reaches only the
 * formatting spans, through applyFormatting. Link taps reach the caller as
 * ArticleIntent.LinkClicked through onIntent. Two previews render the same samples under the dark
 * and the light localFigmaColors.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.presentation.article.composableitems.ParagraphPreviewParameterProvider
import com.lanrezo.online.presentation.article.composableitems.applyFormatting
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.repository.api.pojo.article.content.HeadlineContent
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContent
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.FigmaColorsDark
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.localFigmaColors

@Composable
fun ArticleParagraph(
    paragraph: ParagraphContent,
    color: Color,
    onIntent: (ArticleIntent) -> Unit = {},
    values: PaddingValues = PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp),
){
    // Each formatting entry is turned into an object whose spanStyle, start and end are applied
    // below, with color passed into every conversion.
    val formattings = paragraph.formatting.map { applyFormatting(color, it) }
    val hyperlinks = paragraph.hyperlinks
    val annotatedString = buildAnnotatedString {
        append(paragraph.text)
        // Start and end are offsets into paragraph.text, so they must fall within its length.
        formattings.forEach { addStyle(it.spanStyle, start = it.start, end = it.end) }
        hyperlinks.forEach {
            // The url goes into the tag, so links with different urls get different tags.
            val tag = "ArticleParagraph:${it.url}"
            // Keyed on the link and onIntent, so a new listener is made only when either one
            // changes.
            val listener = remember(it, onIntent) {
                // A link whose url is null still gets a clickable span, but tapping it sends no
                // intent.
                LinkInteractionListener { _ ->
                    it.url?.let { onIntent(ArticleIntent.LinkClicked(it)) }
                }
            }
            addLink(
                clickable = LinkAnnotation.Clickable(tag = tag, linkInteractionListener = listener),
                start = it.start,
                end = it.end
            )
        }
    }
    if (paragraph is ParagraphContentImpl) {
        // The base text color comes from the theme's textNeutralDarker, not from color.
        Text(
            text = annotatedString,
            modifier = Modifier.padding(values),
            color = localFigmaColors.current.textNeutralDarker,
            fontSize = 17.sp,
            fontWeight = FontWeight(400),
            fontFamily = interFontFamily,
            textAlign = TextAlign.Left,
            lineHeight = 22.sp
        )
    }
    // The two type checks are independent, so a paragraph of neither type draws nothing.
    if (paragraph is HeadlineContent) {
        // Uses a fixed 16dp padding on every side and ignores values.
        HeadlineParagraph(Modifier.padding(16.dp), paragraph, annotatedString)
    }
}

@Preview
@Composable
private fun ArticleParagraphPreviewDark(
    @PreviewParameter(ParagraphPreviewParameterProvider::class) paragraphContent: ParagraphContent,
) {
    AppTheme {
        CompositionLocalProvider(
            localFigmaColors provides FigmaColorsDark
        ) {
            // Color.Red is passed as the formatting color for each sample from the provider.
            ArticleParagraph(paragraphContent, Color.Red)
        }
    }
}
@Preview
@Composable
private fun ArticleParagraphPreviewLight(
    @PreviewParameter(ParagraphPreviewParameterProvider::class) paragraphContent: ParagraphContent,
) {
    AppTheme {
        CompositionLocalProvider(
            localFigmaColors provides FigmaColorsLight
        ) {
            // The same as the dark preview, but with the light colors provided.
            ArticleParagraph(paragraphContent, Color.Red)
        }
    }
}
