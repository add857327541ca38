/*
 * Renders an article callout: a rounded, padded box with an optional linkified caption above a
 * list of nested article items. ArticleCalloutItem reads the dark-mode flow and hands plain values
 * to ArticleCallout. ArticleCallout builds the caption's styled, clickable text, then draws the
 * caption and each child's own Present inside one Column.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.presentation.article.composableitems.applyFormatting
import com.lanrezo.online.repository.api.pojo.article.content.HeadlineContent
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl
import com.lanrezo.online.ui.theme.FigmaColorsDark
import kotlinx.coroutines.flow.StateFlow

data class ArticleCalloutItem(
    val calloutComponent: List<ArticleItem>?,
    val caption: HeadlineContent?,
    val backgroundColour: Color,
    val isDarkMode: StateFlow<Boolean>,
    val handleIntent: (ArticleIntent.LinkClicked) -> Unit
) : ArticleItem {
    /**
     * Collecting the flow here makes the callout recompose whenever dark mode flips, so
     * ArticleCallout itself stays a plain, stateless composable.
     */
    @Composable
    override fun Present() {
        val isDarkMode = isDarkMode.collectAsState()
        ArticleCallout(
            calloutComponent,
            caption,
            backgroundColour,
            isDarkMode.value,
            handleIntent
        )
    }
}

@Composable
fun ArticleCallout(
    components: List<ArticleItem>?,
    caption: HeadlineContent?,
    backgroundColour: Color,
    isDarkMode: Boolean,
    handleIntent: (ArticleIntent.LinkClicked) -> Unit
) {
    // In dark mode the supplied backgroundColour is ignored entirely and one fixed theme colour is
    // used.
    val calloutBackground = if (isDarkMode) FigmaColorsDark.borderNeutralLighter else backgroundColour
    val formatting = caption?.formatting
    val hyperlinks = caption?.hyperlinks
    // An unreadable formatting colour falls back to the caption's own text colour, not the box's.
    val processedFormatting = formatting?.map { applyFormatting(Color.Unspecified, it) }
    val processedText = AnnotatedString.Builder().apply {
        append(caption?.text)
        processedFormatting?.forEach {
            // Formatting and hyperlink offsets index into caption.text, so their start and end
            // must lie within that text.
            addStyle(it.spanStyle, it.start, it.end)
        }

        hyperlinks?.forEach { hyperlink ->
            val url = "ArticleCallout:${hyperlink.url}"
            // Keyed on the hyperlink and the handler, so the listener is rebuilt only when either
            // one changes.
            val listener = remember(hyperlink, handleIntent) {
                LinkInteractionListener {
                    hyperlink.url?.let { url ->
                        handleIntent(ArticleIntent.LinkClicked(url))
                    }
                }
            }
            addLink(LinkAnnotation.Clickable(url, linkInteractionListener = listener), hyperlink.start, hyperlink.end)
        }
    }.toAnnotatedString()

    // A null component list renders nothing at all, not even the caption; an empty list still
    // draws the box with its caption.
    components?.let {
        Column(
            modifier = Modifier
                .padding(start = 8.dp, top = 16.dp, end = 8.dp, bottom = 16.dp)
                .fillMaxWidth()
                .background(calloutBackground, RoundedCornerShape(16.dp))
        ) {
            // The caption is drawn first, so it always sits above the nested items.
            if (caption != null) {
                HeadlineParagraph(
                    paragraph = caption,
                    annotatedString = processedText
                )
            }

            // Children draw inside this Column, so they appear on the callout's background.
            it.forEach { it.Present() }
        }
    }
}

/**
 * Previews a light-mode callout with a caption and one paragraph; the no-op handlers make link
 * clicks do nothing.
 */
@Preview(showBackground = true)
@Composable
private fun ArticleCalloutPreview() {
    ArticleCallout(
        components = listOf(
            ArticleParagraphItem(
                paragraph = ParagraphContentImpl(
                    text = "It follows the adventures of the marmalade-loving bear from Peru, starring a life-like puppet of Paddington, and also picked up the prize for best costume design, best set design and the Sir Peter Hall award for best director."
                ),
                channelColor = Color.Red,
                handleIntent = remember {
                    { }
                }
            )
        ),
        caption = HeadlineContent(
            text = "Olivier winners: AT A GLANCE",
        ),
        backgroundColour = Color.White,
        isDarkMode = false,
        handleIntent = remember {
            { }
        }
    )
}
