/*
 * Renders an article's bullet list, where each paragraph gets a dot in the channel colour, styled
 * text ranges and tappable links. ArticleBullets lays out the list and tags it for UI tests, then
 * hands each ParagraphContentImpl to BulletItem. BulletItem gets one colour from channelId through
 * MOLThemeUtils and uses it for the dot and as input to applyFormatting. It then builds an
 * AnnotatedString from the paragraph's text, formatting spans and hyperlinks. A tap on a link
 * passes its URL to the caller's onClick, and two previews show three copies of one sample
 * paragraph under light and dark colour sets.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.presentation.article.composableitems.ParagraphFormattingRangeData
import com.lanrezo.online.presentation.article.composableitems.applyFormatting
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.repository.api.pojo.article.content.Formatting
import com.lanrezo.online.repository.api.pojo.article.content.Hyperlink
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.FigmaColorsDark
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Test tag set on the outer Box so UI tests can find the whole bullet list.
 */
const val ARTICLE_BULLETS_TEST_TAG = "bullets"

@Composable
fun ArticleBullets(
    modifier: Modifier = Modifier,
    bulletComponent: List<ParagraphContentImpl>,
    channelId: Int,
    onClick: (String) -> Unit = {},
    color: Color? = null,
) {
    Box(
        modifier = modifier.semantics {
            // Exposes the testTag below as a resource id, so automation tools that work outside
            // the Compose test APIs can also find this node.
            testTagsAsResourceId = true
            testTag = ARTICLE_BULLETS_TEST_TAG
        }
    ) {
        // No top padding and 16dp on the sides and bottom, with 12dp between bullets; an empty
        // list still takes up the padding.
        Column(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 0.dp,
                    end = 16.dp,
                    bottom = 16.dp,
                )
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each entry gets its own BulletItem, and every item receives the same channelId, text
            // colour and click handler.
            bulletComponent.forEach { bullet ->
                BulletItem(bullet, channelId, color,onClick)
            }
        }
    }
}

@Composable
fun BulletItem(paragraph: ParagraphContentImpl, channelId: Int,color: Color?,onClick: (String) -> Unit,) {
    // Used as a packed ARGB Int through Color(Int), both for the dot and for applyFormatting.
    val channelColor = MOLThemeUtils.themeChannelColor(channelId)
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Padding comes before background and size, so the 8dp circle sits 8dp below the row's top
        // edge and the padding area stays unpainted. Placing background first would paint the
        // padding as well.
        Box(
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = 8.dp,
                    end = 0.dp,
                    bottom = 0.dp,
                )
                .background(Color(channelColor), shape = CircleShape)
                .size(8.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Turns each Formatting entry into a SpanStyle over a start..end range, passing the
        // channel colour so formatting can use it.
        val paragraphFormattingRangeData = paragraph.formatting.map {
            applyFormatting(Color(channelColor), it)
        }

        // The plain text goes in first, so the formatting and link ranges index into
        // paragraph.text.
        val textAnnotation = buildAnnotatedString {
            append(paragraph.text)
            paragraphFormattingRangeData.forEach { rangeData: ParagraphFormattingRangeData ->
                addStyle(
                    style = rangeData.spanStyle,
                    start = rangeData.start,
                    end = rangeData.end
                )
            }
            // Each hyperlink becomes a clickable annotation whose tag holds its URL. A null url
            // yields the tag "ArticleBullet:null" and a link that does nothing when tapped,
            // because the let is skipped.
            paragraph.hyperlinks.forEach { hyperlink ->
                val tag = "ArticleBullet:${hyperlink.url}"
                val data = LinkAnnotation.Clickable(tag = tag,
                    linkInteractionListener = {

                        hyperlink.url?.let {
                            onClick.invoke(it)
                        }
                    }
                )
                // The link range may overlap style ranges; in the samples, 55..63 is both bold and
                // linked.
                addLink(clickable = data, start = hyperlink.start, end = hyperlink.end)
            }
        }

        // A non-null color replaces the theme's textNeutralDarker as the base text colour. A
        // colour set in any span still overrides it inside that span.
        Text(
            text = textAnnotation,
            color = color ?: LocalFigmaColors.current.textNeutralDarker,
            fontSize = 16.sp,
            fontFamily = interFontFamily,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Left,
            lineHeight = 21.sp
        )
    }
}


@Composable
@Preview(showBackground = true)
private fun ArticleBulletsPreview() {
    // Sample paragraph with bold at 0..8 and 55..63, italic at 40..50, and a link that shares the
    // 55..63 range.
    val bulletComp = ParagraphContentImpl(
        text = "Not sure what to watch tonight? Discover our brand new TV GUIDE now!",
        formatting = listOf(
            Formatting(start = 40, end = 50, style = "italic"),
            Formatting(start = 0, end = 8, style = "bold"),
            Formatting(start = 55, end = 63, style = "bold")
        ),
        hyperlinks = listOf(
            Hyperlink(start = 55, end = 63, url = "https://www.news.example/tv/tv-guide/index.html")
        ),
    )
    // The same paragraph repeated three times to show the 12dp spacing between items.
    val bulletComponents = listOf(bulletComp, bulletComp, bulletComp)
    AppTheme {
        CompositionLocalProvider(LocalFigmaColors provides FigmaColorsLight) {
            // channelId gets Color.Blue.toArgb() here; which colour it maps to depends on
            // MOLThemeUtils.themeChannelColor.
            ArticleBullets(
                bulletComponent = bulletComponents,
                channelId = Color.Blue.toArgb(),
            )
        }
    }
}

@Composable
@Preview(showBackground = true)
private fun ArticleBulletsPreviewDark() {
    val bulletComp = ParagraphContentImpl(
        text = "Not sure what to watch tonight? Discover our brand new TV GUIDE now!",
        formatting = listOf(
            Formatting(start = 40, end = 50, style = "italic"),
            Formatting(start = 0, end = 8, style = "bold"),
            Formatting(start = 55, end = 63, style = "bold")
        ),
        hyperlinks = listOf(
            Hyperlink(start = 55, end = 63, url = "https://www.news.example/tv/tv-guide/index.html")
        ),
    )
    val bulletComponents = listOf(bulletComp, bulletComp, bulletComp)
    AppTheme {
        // Same sample as above, but under the dark colour set and with a red-based channelId.
        CompositionLocalProvider(LocalFigmaColors provides FigmaColorsDark) {
            ArticleBullets(
                bulletComponent = bulletComponents,
                channelId = Color.Red.toArgb(),
            )
        }
    }
}
